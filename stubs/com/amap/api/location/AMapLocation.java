// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): one GPS fix as AMap
// reports it, with the coordinates converted from WGS-84 to GCJ-02 inside China (by the app's own
// CoordinateTransformUtil) and AMap's quality fields derived from the fix.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.lib.map.utils.CoordinateTransformUtil;

/**
 * There are no address getters here, unlike AMap's class, which can also report city, district and
 * address.
 */
public class AMapLocation extends Location {

    /** getLocationType() of a fix from GPS. */
    private static final int LOCATION_TYPE_GPS = 1;

    private final int satellites;
    private final int gpsAccuracyStatus;
    private final int trustedLevel;

    AMapLocation(Location fix) {
        super(fix);
        double[] gcj = CoordinateTransformUtil.wgs84ToGcj02(fix.getLongitude(), fix.getLatitude());
        setLongitude(gcj[0]);
        setLatitude(gcj[1]);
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

    /**
     * This is always GPS here, while AMap's class also reports network and cached fixes with other
     * types.
     */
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
}
