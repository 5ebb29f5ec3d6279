/*
 * Keeps a filled Polygon and its outline Polyline in step. setPoints gives both the same converted
 * points, the fill colour goes to the polygon, the stroke colour goes to the polyline, and remove
 * takes both off the map.
 */
package com.lib.map.box;

import android.content.Context;

import com.lib.map.core.interfaces.IPolygonDelegate;
import com.lib.map.model.OLatLng;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapboxPolygon implements IPolygonDelegate {
    private Polygon polygon;
    private Polyline polyline;
    private Context context;

    public MapboxPolygon(Context context, Polygon polygon, Polyline polyline) {
        this.context = context;
        this.polygon = polygon;
        this.polyline = polyline;
    }

    @Override
    public void setPoints(List<OLatLng> points) {
        List<LatLng> latlnglist = new ArrayList<>();
        for (OLatLng latLng : points) {
            // Points are converted to the map's system, as in addPolygon, before reaching the map.
            OLatLng mapPoint = latLng.toMapSystem();
            latlnglist.add(new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude()));
        }
        // Both shapes get the same list, so the fill and the outline stay aligned after every
        // update.
        polygon.setPoints(latlnglist);
        polyline.setPoints(latlnglist);
    }

    @Override
    public void setFillColor(int fillColor) {
        polygon.setFillColor(fillColor);
    }

    @Override
    public void remove() {
        polygon.remove();
        polyline.remove();
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        polyline.setColor(strokeColor);
    }

}
