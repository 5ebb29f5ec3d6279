// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.annotations.PolygonOptions): points
// and fill colour of a polygon to add.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Color;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks add(LatLng), strokeColor, alpha and holes, which Mapbox's PolygonOptions offers.
 */
public class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    int fillColor = Color.BLACK;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }
}
