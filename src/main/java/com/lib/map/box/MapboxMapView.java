/*
 * Declares a deprecated IMapViewDelegate whose only content is a nested static OnMapReadyCallback
 * that carries an IMapReadyCallbackListener field.
 */
package com.lib.map.box;

import com.lib.map.core.interfaces.IMapViewDelegate;
import com.lib.map.core.listener.IMapReadyCallbackListener;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

/**
 * Deprecated; it adds nothing beyond IMapViewDelegate.
 */
@Deprecated
public class MapboxMapView implements IMapViewDelegate {

    static class MapReadyCallback implements OnMapReadyCallback {
        IMapReadyCallbackListener listener;

        @Override
        public void onMapReady(MapboxMap mapboxMap) {
            if (listener != null) {
            }
        }
    }
}
