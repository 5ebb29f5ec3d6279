// Stand-in for the AMap search SDK (com.amap.api.services.core.PoiItem): one place found by a
// search, built from a row of the place table (see PlaceTable).
package com.amap.api.services.core;

public class PoiItem {

    private final LatLonPoint latLonPoint;
    private final String title;
    private final String snippet;
    private final String cityName;
    private final String adName;

    /**
     * AMap's PoiItem is built from an id, point, title and snippet; this one has no id and takes
     * city and district names directly.
     */
    public PoiItem(LatLonPoint latLonPoint, String title, String snippet, String cityName, String adName) {
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
        this.adName = adName;
    }

    /**
     * The place, GCJ-02.
     */
    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /**
     * The place's name.
     */
    public String getTitle() {
        return title;
    }

    /**
     * The place's address.
     */
    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * The district's name.
     */
    public String getAdName() {
        return adName;
    }
}
