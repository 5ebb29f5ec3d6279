package com.lib.map.box;

import com.lib.map.core.listener.IMapReadyCallbackListener;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

class MapboxMapView$1 implements OnMapReadyCallback {
    /**
     * Package-visible so the creator can assign it; it may stay null.
     */
    IMapReadyCallbackListener listener;

    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        if (listener != null) {
        }
    }
}
