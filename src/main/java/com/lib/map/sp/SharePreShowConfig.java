/*
 * Keeps the map's display toggles and unit type in their own private SharedPreferences file, using
 * the same singleton and shared-editor pattern as the map settings store. Getters fall back to the
 * matching MapConfig field whenever a key has never been written. Setters store the value with
 * apply() and do not change the MapConfig fields.
 */
package com.lib.map.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.core.AbsBaseApplication;
import com.lib.map.base.MapConfig;
import com.lib.map.enums.UnitType;

public final class SharePreShowConfig {

    private static final String PREF_NAME = SharePreShowConfig.class.getSimpleName();

    private final String KEY_SHOW_LINE = "KEY_SHOW_LINE";
    private final String KEY_SHOW_MARKER = "KEY_SHOW_MARKER";
    private final String KEY_SHOW_SIDE_DISTANCE = "KEY_SHOW_SIDE_DISTANCE";
    private final String KEY_SHOW_NAVIGATION = "KEY_SHOW_NAVIGATION";

    private final String KEY_UNIT_TYPE = "KEY_UNIT_TYPE";

    private final String KEY_MARK_VIBRATION = "KEY_MARK_VIBRATION";

    // 是否显示面积
    private final String KEY_SHOW_AREA = "KEY_SHOW_AREA";

    /**
     * Lazily created with double-checked locking; the first call needs the application context
     * from AbsBaseApplication.
     */
    private static volatile SharePreShowConfig instance;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private SharePreShowConfig() {
        prefs = AbsBaseApplication.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static SharePreShowConfig getInstance() {
        if (instance == null) {
            synchronized (SharePreShowConfig.class) {
                if (instance == null) {
                    instance = new SharePreShowConfig();
                }
            }
        }
        return instance;
    }


    public void setShowLine(boolean showLine) {
        editor.putBoolean(KEY_SHOW_LINE, showLine).apply();
    }

    public void setShowMarker(boolean showMarker) {
        editor.putBoolean(KEY_SHOW_MARKER, showMarker).apply();
    }

    public boolean isShowLine() {
        // The MapConfig default is read on each call, so changing that field affects only keys
        // that have never been set here.
        return prefs.getBoolean(KEY_SHOW_LINE, MapConfig.showLine);
    }

    public boolean isShowMarker() {
        return prefs.getBoolean(KEY_SHOW_MARKER, MapConfig.showMarker);
    }

    public boolean isShowSideDistance() {
        return prefs.getBoolean(KEY_SHOW_SIDE_DISTANCE, MapConfig.showSideDistance);
    }

    public boolean isShowNavigation() {
        return prefs.getBoolean(KEY_SHOW_NAVIGATION, MapConfig.showNavigation);
    }


    public void setShowSideDistance(boolean showSideDistance) {
        editor.putBoolean(KEY_SHOW_SIDE_DISTANCE, showSideDistance).apply();
    }

    public void setUnitType(UnitType unitType) {
        // Stored as the enum's int type, not its name, so getUnitType must map it back.
        editor.putInt(KEY_UNIT_TYPE, unitType.getType()).apply();
    }

    public UnitType getUnitType() {
        int type = prefs.getInt(KEY_UNIT_TYPE, MapConfig.unitType.getType());
        // Only the CHINA type is recognised; any other stored int, including an unknown one,
        // becomes METRIC.
        return UnitType.CHINA.getType() == type ? UnitType.CHINA : UnitType.METRIC;
    }

    public boolean isMarkVibration() {
        return prefs.getBoolean(KEY_MARK_VIBRATION, MapConfig.markVibration);
    }

    public void setMarkVibration(boolean vibration) {
        editor.putBoolean(KEY_MARK_VIBRATION, vibration).apply();
    }

    public void setShowNavigation(boolean showNavigation) {
        editor.putBoolean(KEY_SHOW_NAVIGATION, showNavigation).apply();
    }

    public void setShowArea(boolean showArea) {
        editor.putBoolean(KEY_SHOW_AREA, showArea).apply();
    }

    public boolean isShowArea() {
        return prefs.getBoolean(KEY_SHOW_AREA, MapConfig.showArea);
    }
}
