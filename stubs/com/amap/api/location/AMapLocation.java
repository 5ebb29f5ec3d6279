// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): one GPS fix as AMap
// reports it, with the coordinates converted from WGS-84 to GCJ-02 inside China and AMap's
// quality fields derived from the fix.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

    /** getLocationType() of a fix from GPS. */
    private static final int LOCATION_TYPE_GPS = 1;

    private final int satellites;
    private final int gpsAccuracyStatus;
    private final int trustedLevel;

    AMapLocation(Location fix) {
        super(fix);
        double[] gcj = wgs84ToGcj02(fix.getLatitude(), fix.getLongitude());
        setLatitude(gcj[0]);
        setLongitude(gcj[1]);
        Bundle extras = fix.getExtras();
        satellites = extras == null ? 0 : extras.getInt("satellites", 0);
        if (!fix.hasAccuracy()) {
            gpsAccuracyStatus = -1;
            trustedLevel = 4;
        } else {
            float accuracy = fix.getAccuracy();
            gpsAccuracyStatus = accuracy <= 30f ? 1 : 0;
            trustedLevel = accuracy <= 10f ? 1 : accuracy <= 30f ? 2 : accuracy <= 100f ? 3 : 4;
        }
    }

    /** Satellites used for the fix; 0 when the fix does not say. */
    public int getSatellites() {
        return satellites;
    }

    /** 1 good (accuracy within 30 m), 0 bad, -1 unknown. */
    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    /** 1 high (within 10 m), 2 normal (30 m), 3 low (100 m), 4 bad. */
    public int getTrustedLevel() {
        return trustedLevel;
    }

    public int getLocationType() {
        return LOCATION_TYPE_GPS;
    }

    /** Always 0 (success): only real fixes are delivered. */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    // WGS-84 to GCJ-02, the offset applied to map coordinates inside China (Krasovsky ellipsoid).
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private static double[] wgs84ToGcj02(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
