// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.annotations.PolygonOptions): points
// (a(Iterable)) and fill colour (a(int)) of a polygon to add.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    int fillColor = 0xff000000;

    /** Adds all points. */
    public PolygonOptions a(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    /** Fill colour. */
    public PolygonOptions a(int color) {
        this.fillColor = color;
        return this;
    }
}
