/*
 * Returns a uniform int from min to max inclusive: with 1 and 6, it is 1 plus the floor of r times
 * 6, which gives 1 to 6.
 */
package com.base.units;

public class RandromUtil {

    public static int randomInt(int min, int max) {
        return (int) (min + (Math.random() * (max - min + 1)));
    }
}
