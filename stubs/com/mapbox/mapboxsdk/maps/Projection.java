// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.maps.Projection): Web Mercator with
// 256-dp tiles around the camera target, which sits at the centre of the map view. Bearing and
// tilt are not applied.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    /** Metres per dp at the equator at zoom 0: earth circumference / 256. */
    private static final double METERS_PER_DP_ZOOM_0 = 156543.03392d;

    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    /** Metres per density-independent pixel at latitude lat, for the current zoom. */
    public double getMetersPerPixelAtLatitude(double lat) {
        return METERS_PER_DP_ZOOM_0 * Math.cos(Math.toRadians(lat)) / Math.pow(2, map.getCameraPosition().zoom);
    }

    /** Screen pixel position of latLng in the map view. */
    PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        View view = map.getView();
        double worldSize = worldSize(camera.zoom);
        float density = view.getResources().getDisplayMetrics().density;
        double dx = (worldX(latLng.getLongitude(), worldSize) - worldX(camera.target.getLongitude(), worldSize)) * density;
        double dy = (worldY(latLng.getLatitude(), worldSize) - worldY(camera.target.getLatitude(), worldSize)) * density;
        return new PointF((float) (view.getWidth() / 2d + dx), (float) (view.getHeight() / 2d + dy));
    }

    private static double worldSize(double zoom) {
        return 256d * Math.pow(2, zoom);
    }

    private static double worldX(double lng, double worldSize) {
        return (lng + 180d) / 360d * worldSize;
    }

    private static double worldY(double lat, double worldSize) {
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
