// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.annotations.Polygon): a filled polygon
// on the map with its points and fill colour.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public class Polygon extends Annotation {
    /**
     * No holes, stroke colour or alpha, which Mapbox's Polygon also carries.
     */
    private List<LatLng> points;
    private int fillColor;

    public Polygon(MapboxMap map, PolygonOptions options) {
        super(map);
        points = new ArrayList<>(options.points);
        fillColor = options.fillColor;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }
}
