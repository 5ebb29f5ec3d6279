// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.camera.CameraUpdate): a camera move
// made by CameraUpdateFactory; holds the (possibly partial) position to move to.
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdate {
    private final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    public CameraPosition getCameraPosition() {
        return position;
    }
}
