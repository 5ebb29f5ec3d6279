/*
 * Declares no members and holds no behaviour.
 */
package com.base.units;

public class BitmapRotatingUtil {
}
