/*
 * Each constant has a fixed int code from getType, stored instead of the ordinal, so constants may
 * be reordered but codes must stay.
 */
package com.lib.map.enums;

/**
 * Map implementation. The int code is stored in preferences.
 */
public enum MapImpleType {
    IMPLE_TYPE_MAPBOX(1),
    IMPLE_TYPE_AMAP(2),
    IMPLE_TYPE_GOOGLE(3);

    private final int type;

    MapImpleType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
