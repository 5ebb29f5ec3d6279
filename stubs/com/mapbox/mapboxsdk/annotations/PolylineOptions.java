// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.annotations.PolylineOptions): points
// (a(Iterable)), colour (a(int)), alpha (a(float)) and width (b(float)) of a line to add.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xff000000;
    float alpha = 1f;
    float width = 1f;

    /** Adds all points. */
    public PolylineOptions a(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /** Line colour. */
    public PolylineOptions a(int color) {
        this.color = color;
        return this;
    }

    /** Alpha, 0..1. */
    public PolylineOptions a(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Width. */
    public PolylineOptions b(float width) {
        this.width = width;
        return this;
    }
}
