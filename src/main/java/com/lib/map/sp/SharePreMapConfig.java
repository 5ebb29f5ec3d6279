/*
 * Stores the map module's settings in a private SharedPreferences file through one lazily created
 * singleton. Each getter reads its key and falls back to a MapConfig field or a fixed value when
 * the key was never written. Each setter writes through one shared editor and ends with apply(),
 * which saves asynchronously. Coordinates are stored as ints in degrees times 1E7, and zoom is
 * stored as an int times 1000. The application context from AbsBaseApplication must be ready
 * before the first getInstance call.
 */
package com.lib.map.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.core.AbsBaseApplication;
import com.base.units.BigDecimalUtil;
import com.lib.map.base.MapConfig;
import com.lib.map.enums.LocStyle;
import com.lib.map.enums.MapImpleType;
import com.lib.map.enums.MapStyle;
import com.lib.map.model.OLatLng;

/**
 * 地图配置
 */
public class SharePreMapConfig {
    /**
     * The file name comes from the class's simple name, so renaming the class points it at a new,
     * empty preferences file and loses all stored values.
     */
    private static final String PREF_NAME = SharePreMapConfig.class.getSimpleName();

    private final String KEY_USER_LATITUDE = "KEY_USER_LATITUDE";
    private final String KEY_USER_LONGITUDE = "KEY_USER_LONGITUDE";
    private final String KEY_UNINIT_LOCATION = "KEY_UNINIT_LOCATION";
    private final String KEY_MAP_STYLE = "KEY_MAP_STYLE";
    private final String KEY_TRANS = "KEY_TRANS";
    private final String KEY_LOC_STYLE = "KEY_LOC_STYLE";
    private final String KEY_MAP_ROTATE = "KEY_MAP_ROTATE";
    private final String KEY_IS_BIG_TEXT_SIZE = "KEY_IS_BIG_TEXT_SIZE";
    private final String KEY_TYPE_MAP = "KEY_TYPE_MAP";

    private final String KEY_FOLLOW_CENTER = "KEY_FOLLOW_CENTER";

    private final String KEY_LAST_LATITUDE = "KEY_LAST_LATITUDE";
    private final String KEY_LAST_LONGITUDE = "KEY_LAST_LONGITUDE";
    private final String KEY_LAST_ZOOM = "KEY_LAST_ZOOM";

    // 用户当前所在地址区编码、名称
    private final String KEY_USER_AD_CODE = "KEY_USER_AD_CODE";
    private final String KEY_USER_AD_NAME = "KEY_USER_AD_NAME";

    // 用户当前所在城市编码、名称
    private final String KEY_USER_CITY_CODE = "KEY_USER_CITY_CODE";
    private final String KEY_USER_CITY_NAME = "KEY_USER_CITY_NAME";

    private static volatile SharePreMapConfig instance;
    private SharedPreferences prefs;
    /**
     * All setters share this one editor; setters that write two keys put both before a single
     * apply().
     */
    private SharedPreferences.Editor editor;

    /**
     * Held only in memory and starts at 0 on each process start; it is never loaded from prefs, so
     * the first setLastZoom call after a start nearly always writes.
     */
    private double lastZoom = 0;

    private SharePreMapConfig() {
        prefs = AbsBaseApplication.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance
     * once it is non-null.
     */
    public static SharePreMapConfig getInstance() {
        if (instance == null) {
            synchronized (SharePreMapConfig.class) {
                if (instance == null) {
                    instance = new SharePreMapConfig();
                }
            }
        }
        return instance;
    }

    public boolean isBigTextSize(){
        return prefs.getBoolean(KEY_IS_BIG_TEXT_SIZE, MapConfig.bigTextSize);
    }

    public void setBigTextSize(boolean isBig){
        editor.putBoolean(KEY_IS_BIG_TEXT_SIZE, isBig).apply();
    }
    public boolean isTrans(){
        return prefs.getBoolean(KEY_TRANS, MapConfig.useGcj02Coords);
    }

    public void setTrans(boolean isTrans){
        editor.putBoolean(KEY_TRANS, isTrans).apply();
    }
    public OLatLng getLastLocation() {
        // Values are degrees times 1E7, so a stored int of 225462110 reads back as 22.546211; when
        // nothing has been saved yet, the fixed default pair is returned.
        double lat = prefs.getInt(KEY_LAST_LATITUDE, 225462110) / 1E7;
        double lon = prefs.getInt(KEY_LAST_LONGITUDE,
                1140546340) / 1E7;
        // Tags the point with the coordinate system MapConfig reports now, not the one it had when
        // it was saved.
        return new OLatLng(lat, lon, MapConfig.getCoordSystem());
    }


    public void setLastLocation(OLatLng latLng) {
        editor.putInt(KEY_LAST_LATITUDE, latLng.getLatitudeE7());
        editor.putInt(KEY_LAST_LONGITUDE, latLng.getLongitudeE7());
        editor.apply();
    }

    /**
     * Compared with the in-memory lastZoom: at 14.000, a zoom of 14.005 is skipped, while 14.0267
     * is stored as (int) 14026.7 = 14026, which truncates rather than rounds.
     */
    public void setLastZoom(double zoom) {// 缩放级别变化超过0.01时才保存
        if (Math.abs(BigDecimalUtil.subtract(lastZoom, zoom)) > 0.01) {
            lastZoom = zoom;
            editor.putInt(KEY_LAST_ZOOM, (int) (zoom * 1000)).apply();
        }
    }

    public double getLastZoom() {
        // The default 14000 reads back as zoom 14.0.
        return prefs.getInt(KEY_LAST_ZOOM, 14000) / 1000.0;
    }

    public void setMapRotate(boolean enableMapRotate) {
        editor.putBoolean(KEY_MAP_ROTATE, enableMapRotate).apply();
    }

    public boolean isMapRotate() {
        return prefs.getBoolean(KEY_MAP_ROTATE, MapConfig.mapRotate);
    }

    public LocStyle getLocStyle() {
        // The enum constant's name is stored, so valueOf throws IllegalArgumentException if a
        // saved name no longer matches any LocStyle constant.
        return LocStyle.valueOf(prefs.getString(KEY_LOC_STYLE, LocStyle.SPEED_COMPASS.name()));
    }

    public void setLocStyle(LocStyle locStyle) {
        editor.putString(KEY_LOC_STYLE, locStyle.name()).apply();
    }

    public MapStyle getMapStyle() {
        // Any stored int that matches none of NORMAL, TAG_SATELLITE or TERRAIN, including an
        // unknown value, yields MAP_STYLE_SATELLITE.
        int mapStyle = prefs.getInt(KEY_MAP_STYLE, MapConfig.mapStyle.getStyle());
        if (mapStyle == MapStyle.MAP_STYLE_NORMAL.getStyle()) {
            return MapStyle.MAP_STYLE_NORMAL;
        } else if (mapStyle == MapStyle.MAP_STYLE_TAG_SATELLITE.getStyle()) {
            return MapStyle.MAP_STYLE_TAG_SATELLITE;
        } else if (mapStyle == MapStyle.MAP_STYLE_TERRAIN.getStyle()) {
            return MapStyle.MAP_STYLE_TERRAIN;
        } else {
            return MapStyle.MAP_STYLE_SATELLITE;
        }
    }

    public void setMapStyle(MapStyle mapStyle) {
        editor.putInt(KEY_MAP_STYLE, mapStyle.getStyle()).apply();
    }

    public MapImpleType getMapImpleType() {
        // Any value other than the AMAP or GOOGLE type falls through to IMPLE_TYPE_MAPBOX.
        int mapImpleType = prefs.getInt(KEY_TYPE_MAP, MapConfig.mapImpleType.getType());
        if (mapImpleType == MapImpleType.IMPLE_TYPE_AMAP.getType()) {
            return MapImpleType.IMPLE_TYPE_AMAP;
        } else if (mapImpleType == MapImpleType.IMPLE_TYPE_GOOGLE.getType()) {
            return MapImpleType.IMPLE_TYPE_GOOGLE;
        } else {
            return MapImpleType.IMPLE_TYPE_MAPBOX;
        }
    }

    public void setMapImpleType(MapImpleType mapImpleType) {
        editor.putInt(KEY_TYPE_MAP, mapImpleType.getType()).apply();
    }

    public OLatLng getUserLocation() {
        double lat = prefs.getInt(KEY_USER_LATITUDE, 225462110) / 1E7;
        double lon = prefs.getInt(KEY_USER_LONGITUDE,
                1140546340) / 1E7;
        // Unlike getLastLocation, no coordinate system is passed, so the point gets whatever the
        // two-argument OLatLng constructor assigns.
        return new OLatLng(lat, lon);
    }

    public void setUserLocation(OLatLng latLng) {
        editor.putInt(KEY_USER_LATITUDE, latLng.getLatitudeE7());
        editor.putInt(KEY_USER_LONGITUDE, latLng.getLongitudeE7());
        editor.apply();
    }

    public String getUserCityCode() {
        return prefs.getString(KEY_USER_CITY_CODE, "");
    }

    public String getUserCityName() {
        return prefs.getString(KEY_USER_CITY_NAME, "");
    }


    public boolean isFollowCenter() {
        return prefs.getBoolean(KEY_FOLLOW_CENTER, false);
    }

    public void setFollowCenter(boolean follow) {
        editor.putBoolean(KEY_FOLLOW_CENTER, follow).apply();
    }

    public boolean isUninitLocation() {
        // Reads true until clearUninitLocation has been called once; after that it stays false
        // across restarts.
        return prefs.getBoolean(KEY_UNINIT_LOCATION, true);
    }

    public void clearUninitLocation() {
        editor.putBoolean(KEY_UNINIT_LOCATION, false).apply();
    }

    /**
     * Code and name are written in one apply(), so a reader never sees a new code paired with an
     * old name from this call.
     */
    public void setUserCity(String cityCode, String cityName) {
        editor.putString(KEY_USER_CITY_CODE, cityCode);
        editor.putString(KEY_USER_CITY_NAME, cityName);
        editor.apply();
    }

    public String getUserAdCode() {
        return prefs.getString(KEY_USER_AD_CODE, "");
    }
    public String getUserAdName() {
        return prefs.getString(KEY_USER_AD_NAME, "");
    }
    /**
     * Same pairing as setUserCity: both strings are saved together by one apply().
     */
    public void setUserAd(String code, String name) {
        editor.putString(KEY_USER_AD_CODE, code);
        editor.putString(KEY_USER_AD_NAME, name);
        editor.apply();
    }
}
