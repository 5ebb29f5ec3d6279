// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.annotations.MarkerOptions): icon,
// position, title and snippet of a marker to add.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * No getters or getMarker, unlike Mapbox's MarkerOptions.
 */
public class MarkerOptions {
    Icon icon;
    LatLng position;
    String title;
    String snippet;

    public MarkerOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
