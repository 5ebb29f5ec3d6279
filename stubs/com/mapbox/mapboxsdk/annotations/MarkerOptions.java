// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.annotations.MarkerOptions): icon,
// position, title (b) and snippet (a) of a marker to add.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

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

    /** Title. */
    public MarkerOptions b(String title) {
        this.title = title;
        return this;
    }

    /** Snippet. */
    public MarkerOptions a(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
