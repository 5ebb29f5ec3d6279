/*
 * Converts a pair of Chinese-labelled degree-minute-second strings into a WGS84 OLatLng that keeps
 * only whole degrees and minutes. Each axis is parsed the same way. The hemisphere prefix picks
 * the sign, the text is split on the degree sign, and the minutes are read up to the apostrophe.
 */
package com.lib.location.search.utils;

import com.base.units.TypeCast;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;

public class AnalysisLatLngUtil {

    public static OLatLng parseLatLng(String latStr,String lngStr){
        int lat_degrees;
        int lat_minutes;
//        北纬:27°23'25" 南纬:27°23'25"
        if (latStr.startsWith("北纬:")) {
            String data = latStr.split("北纬:")[1];
            String[] array = data.split("°");
            // For "北纬:27°23'25\"" the split gives ["27", "23'25\""], so degrees are 27 and minutes
            // 23; the seconds are never read.
            lat_degrees = TypeCast.parseInt(array[0]);
            if (array.length > 1) {
                lat_minutes = TypeCast.parseInt(array[1].split("'")[0]);
            } else {
                lat_minutes = 0;
            }
        } else {
            String data = latStr.split("南纬:")[1];
            String[] array = data.split("°");
            // Only the degrees carry the southern sign and the minutes stay positive, so
            // "南纬:27°23'" yields -27 and 23.
            lat_degrees = -TypeCast.parseInt(array[0]);
            if (array.length > 1) {
                lat_minutes = TypeCast.parseInt(array[1].split("'")[0]);
            } else {
                lat_minutes = 0;
            }
        }
        int lon_degrees;
        int lon_minutes;
//        东经:114°5'12" 西经:114°5'12"
        if (lngStr.startsWith("东经:")) {
            String data = lngStr.split("东经:")[1];
            String[] array = data.split("°");
            lon_degrees = TypeCast.parseInt(array[0]);
            if (array.length > 1) {
                lon_minutes = TypeCast.parseInt(array[1].split("'")[0]);
            } else {
                lon_minutes = 0;
            }

        } else {
            String data = lngStr.split("西经:")[1];
            String[] array = data.split("°");
            lon_degrees = -TypeCast.parseInt(array[0]);
            if (array.length > 1) {
                lon_minutes = TypeCast.parseInt(array[1].split("'")[0]);
            } else {
                lon_minutes = 0;
            }
        }

        // Seconds are passed as 0 for both axes, and the system is always WGS84, whatever the
        // global coordinate setting.
        return new OLatLng(lat_degrees, lat_minutes, 0, lon_degrees,
                lon_minutes, 0,CsysTypeLatLng.WGS84);
    }
}
