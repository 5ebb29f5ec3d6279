// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.camera.CameraUpdateFactory): builds
// camera moves to a new target, optionally with a new zoom; the rest of the camera is kept.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(new CameraPosition(latLng, Double.NaN, Double.NaN, Double.NaN));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom, Double.NaN, Double.NaN));
    }
}
