/*
 * Immutable point in degrees, tagged with its coordinate system, with conversions and text
 * formats. toMapSystem decides what the map receives: MapboxPolyline passes every point through
 * it, and WGS84 points are converted to GCJ02 only while MapConfig.useGcj02Coords is set. The
 * remaining methods format the point as six-decimal strings, E7 integers, or degree-minute-second
 * texts. All the DMS texts derive from one rounding to hundredths of a second, so their parts
 * always agree.
 */
package com.lib.map.model;

import com.lib.map.base.MapConfig;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.utils.CoordinateTransformUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An immutable point in degrees, tagged with its coordinate system.
 */
public class OLatLng implements Serializable {
    private final double latitude;
    private final double longitude;
    /**
     * Compared in equals, so the same numbers in WGS84 and in GCJ02 make two unequal points.
     */
    private final CsysTypeLatLng csysType;

    /**
     * A point in GCJ-02, the system the map and the AMap services work in.
     */
    public OLatLng(double latitude, double longitude) {
        this(latitude, longitude, CsysTypeLatLng.GCJ02);
    }

    public OLatLng(double latitude, double longitude, CsysTypeLatLng csysType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.csysType = csysType;
    }

    /**
     * A point given in degrees, minutes and seconds. The sign of the degrees applies to the whole
     * value, so -27° 23' is -27.383 (south or west).
     */
    public OLatLng(int latDegree, int latMinute, double latSecond,
                   int lonDegree, int lonMinute, double lonSecond, CsysTypeLatLng csysType) {
        // Both parts go through fromDms; for example, latitude 22° 32' 46.36" becomes about
        // 22.546211.
        this(fromDms(latDegree, latMinute, latSecond), fromDms(lonDegree, lonMinute, lonSecond), csysType);
    }

    private static double fromDms(int degree, int minute, double second) {
        // Minutes and seconds are added as given, so they are expected to be non-negative; the
        // sign comes from degree alone.
        double value = Math.abs(degree) + minute / 60.0 + second / 3600.0;
        return degree < 0 ? -value : value;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public CsysTypeLatLng getCsysType() {
        return csysType;
    }

    /**
     * This point in GCJ-02: itself when it is already GCJ-02, else converted from WGS-84.
     */
    public OLatLng toGcj02() {
        if (CsysTypeLatLng.GCJ02 == csysType) {
            // Returns this same instance, which no caller can change since every field is final.
            return this;
        }
        // The converter takes and returns longitude first, so index 1 holds the latitude passed to
        // the constructor.
        double[] lonLat = CoordinateTransformUtil.wgs84ToGcj02(longitude, latitude);
        return new OLatLng(lonLat[1], lonLat[0], CsysTypeLatLng.GCJ02);
    }

    /**
     * This point as the map is given it: in GCJ-02 while the conversion setting is on
     * (MapConfig.useGcj02Coords), else unconverted, as the map's positions are then read.
     */
    public OLatLng toMapSystem() {
        // The static flag is read on every call, so changing it affects only conversions made
        // afterwards.
        return MapConfig.useGcj02Coords ? toGcj02() : this;
    }

    /**
     * True for a WGS-84 point, which must be converted before it is shown on a GCJ-02 map.
     */
    public boolean needsCoordinateTransform() {
        return CsysTypeLatLng.WGS84 == csysType;
    }

    /**
     * Latitude in units of 1e-7 degree, as stored in the database and preferences.
     */
    public int getLatitudeE7() {
        // Example: 22.546211 gives 225462110; a longitude of ±180 gives ±1800000000, still inside
        // the int range of about ±2147483647.
        return (int) Math.round(latitude * 1e7);
    }

    public int getLongitudeE7() {
        return (int) Math.round(longitude * 1e7);
    }

    /**
     * Latitude rounded to six decimals, in plain notation (e.g. "22.546211").
     */
    public String getRoundedLatitude() {
        return rounded(latitude);
    }

    public String getRoundedLongitude() {
        return rounded(longitude);
    }

    /**
     * "longitude,latitude" with six decimals, e.g. "114.054634,22.546211".
     */
    public String toCoordinateString() {
        return rounded(longitude) + "," + rounded(latitude);
    }

    /**
     * "longitude,latitude" in degrees, minutes and seconds, e.g. 114°3'16.68"E,22°32'46.36"N.
     */
    public String toDmsString() {
        return dms(longitude) + (longitude < 0 ? "W" : "E") + "," + dms(latitude) + (latitude < 0 ? "S" : "N");
    }

    /**
     * The system and "longitude,latitude", e.g. "GCJ02 114.054634,22.546211".
     */
    public String toShortString() {
        return csysType + " " + toCoordinateString();
    }

    /**
     * Whole degrees of the latitude, with a minus sign when south. The minute and second texts
     * are unsigned and complete it.
     */
    public String latDegreeText() {
        return degreeText(latitude);
    }

    public String latMinuteText() {
        return minuteText(latitude);
    }

    public String latSecondText() {
        return secondText(latitude);
    }

    public String lonDegreeText() {
        return degreeText(longitude);
    }

    public String lonMinuteText() {
        return minuteText(longitude);
    }

    public String lonSecondText() {
        return secondText(longitude);
    }

    private static String rounded(double value) {
        // BigDecimal.valueOf works from Double.toString, so 22.5462114 rounds to 22.546211.
        // stripTrailingZeros turns 22.500000 into 22.5, and toPlainString prints 100.000000 as 100
        // rather than 1E+2.
        return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * The absolute value in hundredths of an arc second, rounded first so seconds never show 60.
     */
    private static long hundredthsOfSecond(double value) {
        // 360000 is 3600 seconds times 100; for example, 114.054634 × 360000 = 41059668.24, which
        // rounds to 41059668. Rounding the whole value once makes 0.99999999° become 360000, which
        // reads as 1° 0' rather than 0° 59' 60".
        return Math.round(Math.abs(value) * 360000);
    }

    private static String degreeText(double value) {
        // The sign comes from the value, not the whole degrees, so -0.5 prints "-0" with minutes
        // "30" and the southern or western side is kept.
        return (value < 0 ? "-" : "") + hundredthsOfSecond(value) / 360000;
    }

    private static String minuteText(double value) {
        // Drops whole degrees, then counts whole minutes of 6000 hundredths: 41059668 % 360000 =
        // 19668, and 19668 / 6000 = 3.
        return String.valueOf(hundredthsOfSecond(value) % 360000 / 6000);
    }

    private static String secondText(double value) {
        // The remaining hundredths are read at scale 2: 19668 % 6000 = 1668 gives "16.68", and
        // 1500 gives "15".
        return BigDecimal.valueOf(hundredthsOfSecond(value) % 6000, 2).stripTrailingZeros().toPlainString();
    }

    private static String dms(double value) {
        // Unsigned; toDmsString adds the E/W or N/S letter instead.
        return hundredthsOfSecond(value) / 360000 + "°" + minuteText(value) + "'" + secondText(value) + "\"";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OLatLng)) {
            return false;
        }
        OLatLng other = (OLatLng) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode below.
        return Double.compare(latitude, other.latitude) == 0
                && Double.compare(longitude, other.longitude) == 0
                && csysType == other.csysType;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(latitude);
        result = 31 * result + Double.hashCode(longitude);
        result = 31 * result + (csysType != null ? csysType.hashCode() : 0);
        return result;
    }
}
