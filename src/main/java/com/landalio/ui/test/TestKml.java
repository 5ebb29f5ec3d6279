/*
 * Declares an empty package-private class with no members.
 */
package com.landalio.ui.test;

class TestKml {
}
