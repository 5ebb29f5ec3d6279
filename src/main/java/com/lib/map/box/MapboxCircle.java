/*
 * Draws a circle on a MapboxMap as two annotations built from one ring of points: a filled polygon
 * and a polyline outline. Changing the centre or radius removes both and adds new ones, so the
 * fields always match what is shown.
 */
package com.lib.map.box;

import com.lib.map.core.interfaces.ICircleDelegate;
import com.lib.map.model.OCircleOptions;
import com.lib.map.model.OLatLng;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public class MapboxCircle implements ICircleDelegate {
    private MapboxMap map;
    private Polygon fillPolygon;
    private Polyline strokePolyline;
    private OLatLng center;
    private double radius;
    private float strokeWidth;
    private int fillColor;
    private int strokeColor;

    public MapboxCircle(MapboxMap map, OCircleOptions options) {
        this.map = map;
        center = options.center.toMapSystem();
        radius = options.radius;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth / 3.f;
        redraw();
    }

    /**
     * remove runs first so the previous fill and outline do not stay on the map beside the new
     * ones.
     */
    private void redraw() {
        remove();
        List<LatLng> circlePoints = buildCirclePoints(center, radius);
        fillPolygon = map.addPolygon(new PolygonOptions().addAll(circlePoints).fillColor(fillColor));
        strokePolyline = map.addPolyline(new PolylineOptions().addAll(circlePoints).color(strokeColor).width(strokeWidth));
    }

    private List<LatLng> buildCirclePoints(OLatLng center, double radius) {
        List<LatLng> points = new ArrayList<>();
        LatLng firstPoint = null;

        // Turns radius into degree offsets, widening the longitude offset by 1 / cos(latitude).
        // Example: radius 1 at latitude 60° gives ax ≈ 0.01797 and ay ≈ 0.00904, so the ring spans
        // twice as many longitude degrees as latitude degrees.
        double ax = radius / (111.319 * Math.cos(center.getLatitude() * Math.PI / 180.0));
        double ay = radius / 110.574;

        // One point per whole degree, starting due east of the centre; the first point is appended
        // again to close the outline, making 361 points.
        for (int i = 0; i < 360; i++) {
            double angle = i * (Math.PI / 180.0);
            double xOffset = ax * Math.cos(angle);
            double yOffset = ay * Math.sin(angle);
            LatLng point = new LatLng(center.getLatitude() + yOffset, center.getLongitude() + xOffset);
            points.add(point);
            if (i == 0) {
                firstPoint = point;
            }
        }
        if (firstPoint != null) {
            points.add(firstPoint);
        }
        return points;
    }

    @Override
    public void setCenter(OLatLng center) {
        // The centre is converted to the map's system, as in the constructor.
        this.center = center.toMapSystem();
        redraw();
    }

    @Override
    public void setRadius(double radius) {
        this.radius = radius;
        redraw();
    }

    @Override
    public void remove() {
        // The fields are nulled after removal, so a second remove, such as the one redraw makes,
        // does nothing.
        if (fillPolygon != null) {
            fillPolygon.remove();
            fillPolygon = null;
        }
        if (strokePolyline != null) {
            strokePolyline.remove();
            strokePolyline = null;
        }
    }

}
