/*
 * Holds the process-wide map settings as mutable static fields, seeded with defaults and replaced
 * by loadConfig from the map and show preference stores. getCoordSystem turns the conversion flag
 * into a coordinate-system enum. The validators check latitude, longitude, minute and second
 * ranges with inclusive bounds.
 */
package com.lib.map.base;

import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.enums.MapImpleType;
import com.lib.map.enums.MapStyle;
import com.lib.map.enums.UnitType;
import com.lib.map.model.OLatLng;
import com.lib.map.sp.SharePreMapConfig;
import com.lib.map.sp.SharePreShowConfig;

public final class MapConfig {
    /**
     * Fixed to Mapbox; unlike the other settings it is final, and loadConfig does not touch it.
     */
    public static final MapImpleType mapImpleType =
            MapImpleType.IMPLE_TYPE_MAPBOX;
    public static final OLatLng defaultLatLng = new OLatLng(22.546211, 114.054634);

    /**
     * Read by getCoordSystem; loadConfig copies it from the map store's isTrans flag.
     */
    public static boolean useGcj02Coords = true;

    //全局的地图设置
    public static boolean mapRotate = true;
    public static MapStyle mapStyle = MapStyle.MAP_STYLE_SATELLITE;
    public static boolean showMarker = true;
    public static boolean showLine = true;
    public static boolean showArea = true;
    public static boolean showSideDistance = false;
    public static boolean markVibration = false;
    public static boolean showNavigation = true;
    public static UnitType unitType = UnitType.METRIC;
    public static boolean bigTextSize = true;

    public static CsysTypeLatLng getCoordSystem() {
        return useGcj02Coords ? CsysTypeLatLng.GCJ02 : CsysTypeLatLng.WGS84;
    }

    public static boolean isValidLatitude(double latitude) {
        // Bounds are inclusive: 90 and -90 pass, 90.5 fails, and NaN fails because every
        // comparison with it is false.
        return latitude >= -90 && latitude <= 90;
    }

    public static boolean isValidLongitude(double longitude) {
        // Also inclusive: 180 passes and 180.01 fails.
        return longitude >= -180 && longitude <= 180;
    }

    /**
     * Seconds of arc are valid from 0 to 60 inclusive.
     */
    public static boolean isValidSecond(double second){
        return second>=0 && second <=60;
    }
    /**
     * Minutes of arc are accepted from 0 to 60 inclusive.
     */
    public static boolean isValidMinute(int minute) {
        // Takes an int, so fractional minutes cannot be checked here; 60 passes and -1 fails.
        return minute >= 0 && minute <= 60;
    }

    /**
     * Until this runs, the fields keep their initializer defaults. Map style, conversion, rotation
     * and text size come from the map store, and the display flags and units come from the show
     * store, each read through getInstance.
     */
    public static void loadConfig(){
        mapStyle = SharePreMapConfig.getInstance().getMapStyle();
        useGcj02Coords = SharePreMapConfig.getInstance().isTrans();
        mapRotate = SharePreMapConfig.getInstance().isMapRotate();
        bigTextSize = SharePreMapConfig.getInstance().isBigTextSize();

        showMarker =SharePreShowConfig.getInstance().isShowMarker();
        showLine = SharePreShowConfig.getInstance().isShowLine();
        showArea = SharePreShowConfig.getInstance().isShowArea();
        showSideDistance = SharePreShowConfig.getInstance().isShowSideDistance();
        markVibration = SharePreShowConfig.getInstance().isMarkVibration();
        showNavigation = SharePreShowConfig.getInstance().isShowNavigation();
        unitType =  SharePreShowConfig.getInstance().getUnitType();
    }
}
