// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.annotations.Polyline): a line on the
// map with its points, colour, alpha and width.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Annotation {
    private List<LatLng> points;
    private int color;
    private final float alpha;
    private final float width;

    public Polyline(MapboxMap map, PolylineOptions options) {
        super(map);
        points = new ArrayList<>(options.points);
        color = options.color;
        alpha = options.alpha;
        width = options.width;
    }

    /**
     * Only stores the list; the Mapbox SDK's setPoints and setColor also ask the map to redraw the
     * line.
     */
    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getWidth() {
        return width;
    }
}
