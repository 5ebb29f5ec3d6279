// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.maps.OnMapReadyCallback): told when
// SupportMapFragment's map can be used.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
