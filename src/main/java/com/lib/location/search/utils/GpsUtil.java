/*
 * Checks whether device location is on and, if it is off, opens the system location settings so
 * the user can turn it on.
 */
package com.lib.location.search.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.base.core.AbsBaseApplication;

public class GpsUtil {

    /**
     * 判断定位是否开启，GPS或者网络定位开启一个就认为是开启的
     * @return true 表示开启
     */
    public static boolean isGpsEnabled() {
        // Uses the application singleton rather than a caller's context; if no LocationManager is
        // returned, location counts as disabled.
        LocationManager lm = (LocationManager) AbsBaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough, so a device with only network location on still returns true.
        if (gps || network) {
            return true;
        }
        return false;
    }

    public static void requestGpsEnable(Activity activity) {
        if(isGpsEnabled()) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Launched with request code 8402, so the result reaches this activity's onActivityResult.
        // It does not carry the new state, so isGpsEnabled has to be checked again there.
        activity.startActivityForResult(intent,8402);
    }
}
