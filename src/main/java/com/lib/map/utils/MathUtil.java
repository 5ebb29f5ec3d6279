/*
 * Supplies the spherical helpers behind distance and angle calculations: haversine, its inverse, a
 * central-angle term built from them, and range wrapping.
 */
package com.lib.map.utils;

public class MathUtil {

    public static double archaversin(double a) {
        return 2 * Math.asin(Math.sqrt(a));
    }

    public static double wrap(double n, double min, double max) {
        // Values already in [min, max) are returned as they are; others are shifted, e.g.
        // wrap(190, -180, 180) = mod(370, 360) - 180 = -170.
        return (n >= min && n < max) ? n : (mod(n - min, max - min) + min);
    }

    public static double mod(double x, double m) {
        // Adding m before the second % keeps the result non-negative for positive m: mod(-30, 360)
        // = 330.
        return ((x % m) + m) % m;
    }

    public static double centralAngle(double lat1, double lat2, double deltaLong) {
        // Returns the haversine of the central angle rather than the angle; archaversin turns it
        // into radians.
        return haversin(lat1 - lat2) + haversin(deltaLong) * Math.cos(lat1) * Math.cos(lat2);
    }

    public static double haversin(double x) {
        double sx = Math.sin(x * 0.5);
        return sx * sx;
    }
}
