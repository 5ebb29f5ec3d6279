// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.annotations.Annotation): base of the
// shapes added to a MapboxMap; remove() takes the shape off its map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * No getId here, unlike Mapbox's Annotation.
 */
public abstract class Annotation {
    private MapboxMap map;

    Annotation(MapboxMap map) {
        this.map = map;
    }

    public void remove() {
        if (map != null) {
            map.removeAnnotation(this);
            map = null;
        }
    }
}
