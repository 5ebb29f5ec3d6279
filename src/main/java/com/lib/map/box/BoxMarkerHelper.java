/*
 * Keeps a static registry from each Mapbox Marker to the MapboxMarker wrapping it. The
 * MapboxMarker constructor fills it, MapboxMarker.remove empties it per marker, and the wrapper's
 * marker-click forwarding reads it.
 */
package com.lib.map.box;

import com.mapbox.mapboxsdk.annotations.Marker;

import java.util.HashMap;
import java.util.Map;

/**
 * 点与Marker关联
 */
public class BoxMarkerHelper {

    private static Map<Marker, MapboxMarker> markers = new HashMap<>();
    private static Map<Marker, Object> markerObjects = new HashMap<>();

    public static void clear() {
        markers.clear();
        markerObjects.clear();
    }

    public static void remove(Marker marker) {
        markers.remove(marker);
        markerObjects.remove(marker);
    }

    public static void register(Marker marker, MapboxMarker mapboxMarker) {
        // Removing first also drops any markerObjects entry for this marker.
        remove(marker);
        markers.put(marker, mapboxMarker);
    }

    public static MapboxMarker find(Marker marker) {
        return markers.get(marker);
    }
}
