/*
 * Holds a city's English and Chinese names, country, level and point, with no setters. The point
 * is parsed once, in the constructor, from latitude and longitude strings.
 */
package com.lib.location.search.bean;

import com.lib.location.search.utils.AnalysisLatLngUtil;
import com.lib.map.model.OLatLng;

public class WorldCityBean {

    private String name_en;
    private String name_cn;
    private String country;
    private OLatLng point;
    private String level;

    public String getCountry() {
        return country;
    }

    public String getLevel() {
        return level;
    }

    public String getName_cn() {
        return name_cn;
    }

    public String getName_en() {
        return name_en;
    }

    public OLatLng getPoint() {
        return point;
    }

    public WorldCityBean(String name_en, String name_cn, String country, String latitude, String longitude, String level) {
        this.name_en = name_en;
        this.name_cn = name_cn;
        this.country = country;
        // The point is whatever parseLatLng returns for the two strings, stored without further
        // checks.
        point = AnalysisLatLngUtil.parseLatLng(latitude, longitude);
        this.level = level;
    }

    /**
     * Leaves the point out of the text.
     */
    @Override
    public String toString() {
        return "WorldCityBean{" +
                "name_en='" + name_en + '\'' +
                ", name_cn='" + name_cn + '\'' +
                ", country='" + country + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
