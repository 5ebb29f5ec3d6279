// Stand-in for the AMap search SDK (com.amap.api.services.district.DistrictSearch): looks regions
// up by name or adcode in the offline place table (PlaceTable) instead of AMap's servers. The
// regions are the table's provinces, cities, districts and streets (townships); each match comes
// with the regions one level down, and its centre is the mean of its places. The reply reaches the
// listener later, on the main thread.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DistrictSearch {

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Searches now and posts the reply to the main thread; returns at once. An unreadable table
     * gives an empty result.
     */
    public void searchDistrictAsyn() {
        ArrayList<DistrictItem> items = new ArrayList<>();
        try {
            // Only the query's keywords are read here, while AMap's search also follows its other
            // settings, such as whether to show sub-regions.
            items = search(query == null ? null : query.getKeywords());
        } catch (IOException e) {
            e.printStackTrace();
        }
        final DistrictResult result = new DistrictResult(items);
        final OnDistrictSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onDistrictSearched(result);
            }
        });
    }

    private static ArrayList<DistrictItem> search(String keyword) throws IOException {
        Map<String, Region> regions = new LinkedHashMap<>();
        for (PlaceTable.Place place : PlaceTable.getPlaces()) {
            String provinceKey = "province " + place.getProvinceAdCode();
            String cityKey = "city " + place.getCityAdCode();
            String districtKey = "district " + place.adCode;
            add(regions, provinceKey, null, place.province, "province", place.getProvinceAdCode(), "", place);
            add(regions, cityKey, provinceKey, place.city, "city", place.getCityAdCode(), place.cityCode, place);
            add(regions, districtKey, cityKey, place.district, "district", place.adCode, place.cityCode, place);
            add(regions, "street " + place.adCode + " " + place.township, districtKey, place.township, "street",
                    place.adCode, place.cityCode, place);
        }
        ArrayList<DistrictItem> items = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return items;
        }
        String wanted = keyword.trim();
        for (Map.Entry<String, Region> entry : regions.entrySet()) {
            Region region = entry.getValue();
            boolean byAdcode = !"street".equals(region.level) && wanted.equals(region.adcode);
            // Only the exact trimmed name or adcode matches here, while AMap's district search
            // also takes a citycode as keyword, which finds nothing here.
            if (wanted.equals(region.name) || byAdcode) {
                DistrictItem item = region.toItem();
                for (Region sub : regions.values()) {
                    if (entry.getKey().equals(sub.parentKey)) {
                        item.getSubDistrict().add(sub.toItem());
                    }
                }
                items.add(item);
            }
        }
        return items;
    }

    private static void add(Map<String, Region> regions, String key, String parentKey, String name, String level,
                            String adcode, String citycode, PlaceTable.Place place) {
        Region region = regions.get(key);
        if (region == null) {
            region = new Region(parentKey, name, level, adcode, citycode);
            regions.put(key, region);
        }
        region.latitudeSum += place.latitude;
        region.longitudeSum += place.longitude;
        region.count++;
    }

    private static final class Region {
        final String parentKey;
        final String name;
        final String level;
        final String adcode;
        final String citycode;
        double latitudeSum;
        double longitudeSum;
        int count;

        Region(String parentKey, String name, String level, String adcode, String citycode) {
            this.parentKey = parentKey;
            this.name = name;
            this.level = level;
            this.adcode = adcode;
            this.citycode = citycode;
        }

        DistrictItem toItem() {
            return new DistrictItem(name, level, adcode, citycode,
                    new LatLonPoint(latitudeSum / count, longitudeSum / count));
        }
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
