/*
 * Keeps coordinate display preferences in the "SharePreCoordinateConfig" preferences file, through
 * a singleton created on first use. It stores a boolean for latitude/longitude display and an int
 * code that is mapped back to a CsysTypeLatLng value.
 */
package com.landalio.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.core.AbsBaseApplication;
import com.lib.map.base.MapConfig;
import com.lib.map.enums.CsysTypeLatLng;

public class SharePreCoordinateConfig {

    private SharePreCoordinateConfig() {
    }

    private static final String prefsName = "SharePreCoordinateConfig";

    private static SharePreCoordinateConfig instance = null;

    public static SharePreCoordinateConfig getInstance() {
        if (instance == null) {
            synchronized (SharePreCoordinateConfig.class) {
                if (instance == null) {
                    instance = new SharePreCoordinateConfig();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs = AbsBaseApplication.getApp()
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    private SharedPreferences.Editor editor = prefs.edit();

    // 坐标显示类型
    public void setLatLngType(boolean isTypeLatLng) {
        editor.putBoolean("KEY_TYPE_LATLNG", isTypeLatLng).apply();
    }

    public boolean isLatLngType() {
        // Defaults to true when never set.
        return prefs.getBoolean("KEY_TYPE_LATLNG", true);
    }

    public CsysTypeLatLng getCsysType() {
        // With nothing saved, the default comes from MapConfig.getCoordSystem(). Any code other
        // than GCJ02's, including an unrecognised one, maps to WGS84.
        int code = prefs.getInt("KEY_CSYS_TYPE", MapConfig.getCoordSystem().getType());
        if(CsysTypeLatLng.GCJ02.getType() == code) {
            return CsysTypeLatLng.GCJ02;
        } else {
            return CsysTypeLatLng.WGS84;
        }
    }

    public void setCsysType(CsysTypeLatLng csysType) {
        editor.putInt("KEY_CSYS_TYPE", csysType.getType()).apply();
    }
}
