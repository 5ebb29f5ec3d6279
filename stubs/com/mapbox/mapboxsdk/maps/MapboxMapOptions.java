// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.maps.MapboxMapOptions): the style URL
// and starting camera handed to SupportMapFragment.newInstance.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.camera.CameraPosition;

public class MapboxMapOptions {
    String styleUrl;
    CameraPosition camera;

    public MapboxMapOptions styleUrl(String styleUrl) {
        this.styleUrl = styleUrl;
        return this;
    }

    public MapboxMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }
}
