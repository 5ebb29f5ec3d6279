// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.annotations.Marker): a marker on the
// map; a tap near its position reaches the map's OnMarkerClickListener. Compared by identity.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class Marker extends Annotation {
    private Icon icon;
    private LatLng position;
    /**
     * Fixed once built; Mapbox's Marker also has setTitle and setSnippet.
     */
    private final String title;
    private final String snippet;

    public Marker(MapboxMap map, MarkerOptions options) {
        super(map);
        icon = options.icon;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
