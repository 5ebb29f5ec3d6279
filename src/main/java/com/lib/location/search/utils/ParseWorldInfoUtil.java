/*
 * Loads world_city.json from the app's assets into WorldCityBean objects in one synchronous call.
 * The whole file is buffered and decoded, then each array entry's six string fields go to the bean
 * constructor in file order.
 */
package com.lib.location.search.utils;

import android.content.Context;

import com.lib.location.search.bean.WorldCityBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the world cities from the asset world_city.json: a JSON array of
 * {name_en, name_cn, country, latitude, longitude, level}, where latitude and longitude are the
 * labelled texts AnalysisLatLngUtil parses (北纬:39°54'15" / 南纬:..., 东经:116°24'27" / 西经:...).
 */
public class ParseWorldInfoUtil {

    private static final String ASSET_NAME = "world_city.json";

    /**
     * Cities in file order; an empty list when the asset is missing or unreadable.
     */
    public static List<WorldCityBean> parseWorldCityList(Context context) {
        List<WorldCityBean> cityList = new ArrayList<>();
        try (InputStream in = context.getAssets().open(ASSET_NAME)) {
            // The asset is read fully into memory first because JSONArray parses from one complete
            // string.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoded as UTF-8, which keeps name_cn and the labelled coordinate texts intact.
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject city = array.getJSONObject(i);
                cityList.add(new WorldCityBean(
                        city.getString("name_en"),
                        city.getString("name_cn"),
                        city.getString("country"),
                        city.getString("latitude"),
                        city.getString("longitude"),
                        city.getString("level")));
            }
        } catch (Exception e) {
            // A bad entry, such as one missing a key, stops the loop here; entries added before it
            // are still returned.
            e.printStackTrace();
        }
        return cityList;
    }
}
