/*
 * Passed to IMapDelegate.setMapStyle; getStyle gives the persisted code, so codes 1 to 4 must keep
 * their meaning.
 */
package com.lib.map.enums;

/**
 * Map base layer. The int code is stored in preferences.
 */
public enum MapStyle {
    MAP_STYLE_NORMAL(1),
    MAP_STYLE_SATELLITE(2),
    MAP_STYLE_TAG_SATELLITE(3),
    MAP_STYLE_TERRAIN(4);

    private final int style;

    MapStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }
}
