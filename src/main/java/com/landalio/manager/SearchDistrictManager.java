/*
 * Declares an empty public class with no fields or methods in this package.
 */
package com.landalio.manager;

public class SearchDistrictManager {}
