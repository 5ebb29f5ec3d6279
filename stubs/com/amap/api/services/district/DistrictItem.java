// Stand-in for the AMap search SDK (com.amap.api.services.district.DistrictItem): one region
// (province, city, district or street) found by a district search.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * No boundaries here, while AMap's item can also carry the region's outline through
 * getDistrictBoundary() when the query asks for it.
 */
public class DistrictItem {

    private final String name;
    private final String level;
    private final String adcode;
    private final String citycode;
    private final LatLonPoint center;
    private final List<DistrictItem> subDistrict = new ArrayList<>();

    DistrictItem(String name, String level, String adcode, String citycode, LatLonPoint center) {
        this.name = name;
        this.level = level;
        this.adcode = adcode;
        this.citycode = citycode;
        this.center = center;
    }

    public String getName() {
        return name;
    }

    /**
     * "province", "city", "district" or "street".
     */
    public String getLevel() {
        return level;
    }

    public String getAdcode() {
        return adcode;
    }

    /**
     * The city's telephone code; "" for a province.
     */
    public String getCitycode() {
        return citycode;
    }

    /**
     * The mean of the region's places in the table, GCJ-02.
     */
    public LatLonPoint getCenter() {
        return center;
    }

    /**
     * The regions one level down.
     */
    public List<DistrictItem> getSubDistrict() {
        return subDistrict;
    }
}
