/*
 * Converts longitude/latitude pairs between WGS-84 and GCJ-02. Both directions compute an offset
 * from the two polynomial-plus-sine helpers on coordinates shifted by (105, 35), then scale it
 * into degrees using a latitude-dependent factor. Points outside a fixed bounding rectangle are
 * returned unchanged. Arrays go in and out in longitude-first order.
 */
package com.lib.map.utils;

import com.lib.map.model.OLatLng;

public class CoordinateTransformUtil {

    /**
     * 把国测局GCJ-02坐标系转化为国际标准的WGS-84坐标系 逆转换
     */
    public static double[] gcj02ToWgs84(double lon, double lat) {
        // Outside the rectangle a new array holding the input is returned, so no shift is applied
        // there.
        if (isOutOfChina(lon, lat)) {
            return new double[]{lon, lat};
        }
        // The offset is evaluated at the GCJ-02 input itself, not at the unknown WGS-84 point, so
        // this is a one-step estimate and a round trip through wgs84ToGcj02 does not return
        // exactly the start.
        double dlat = transformLat(lon - 105.0, lat - 35.0);
        double dlon = transformLon(lon - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radlat);
        magic = 1 - 0.006693421622965943 * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        // Turns the raw offsets into degree offsets; longitude is also divided by cos(lat), so the
        // same raw offset is a larger longitude change farther from the equator.
        dlat = (dlat * 180.0) / (6.335552717000426E06 / (magic * sqrtmagic) * Math.PI);
        dlon = (dlon * 180.0) / (6.378245E06 / sqrtmagic * Math.cos(radlat) * Math.PI);
        // Works out to lat - dlat: the forward shift is subtracted instead of added.
        double wgslat = (2 * lat) - (lat + dlat);
        double wgslon = (2 * lon) - (lon + dlon);
        return new double[]{wgslon, wgslat};
    }

    /**
     * 把国际标准的WGS-84坐标系转化为国测局GCJ-02坐标系
     *
     * @param lon 经度
     * @param lat 纬度
     */
    public static double[] wgs84ToGcj02(double lon, double lat) {
        if (isOutOfChina(lon, lat)) {
            return new double[]{lon, lat};
        }
        double dlat = transformLat(lon - 105.0, lat - 35.0);
        double dlon = transformLon(lon - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radlat);
        magic = 1 - 0.006693421622965943 * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        dlat = (dlat * 180.0) / (6.335552717000426E06 / (magic * sqrtmagic) * Math.PI);
        dlon = (dlon * 180.0) / (6.378245E06 / sqrtmagic * Math.cos(radlat) * Math.PI);
        double gcjLat = lat + dlat;
        double gcjLon = lon + dlon;
        // The result is longitude first, the same order as the arguments.
        return new double[]{gcjLon, gcjLat};
    }

    /**
     * Callers pass (lon - 105, lat - 35): x is the longitude offset and y the latitude offset. The
     * same applies to transformLon.
     */
    public static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 该点是否在国外
     */
    public static boolean isOutOfChina(OLatLng loc) {
        return isOutOfChina(loc.getLongitude(), loc.getLatitude());
    }

    public static boolean isOutOfChina(double lon, double lat) {
        // A plain lon/lat rectangle test, so points inside the box but outside the country's
        // border still count as inside.
        return (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271);
    }

}
