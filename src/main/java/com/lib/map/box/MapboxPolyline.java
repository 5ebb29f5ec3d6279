/*
 * Implements IPolylineDelegate over one Mapbox SDK Polyline: every call goes straight to that
 * polyline, and setPoints converts OLatLng to Mapbox LatLng first.
 */
package com.lib.map.box;

import android.content.Context;

import com.lib.map.core.interfaces.IPolylineDelegate;
import com.lib.map.model.OLatLng;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one SDK polyline.
 */
public class MapboxPolyline implements IPolylineDelegate {
    private Polyline polyline;
    private Context context;

    public MapboxPolyline(Context context, Polyline polyline) {
        this.context = context;
        this.polyline = polyline;
    }

    @Override
    public void setPoints(List<OLatLng> points) {
        // A fresh list on each call; the SDK setPoints then replaces the whole line instead of
        // appending to it.
        List<LatLng> latlnglist = new ArrayList<>();
        for (OLatLng latLng : points) {
            // Points are converted to the map's system, as in addPolyline, before reaching the map.
            OLatLng mapPoint = latLng.toMapSystem();
            // Mapbox LatLng takes latitude before longitude, the same order as the getters used
            // here.
            latlnglist.add(new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude()));
        }
        polyline.setPoints(latlnglist);
    }

    @Override
    public void setColor(int color) {
        polyline.setColor(color);
    }

    @Override
    public void remove() {
        polyline.remove();
    }
}
