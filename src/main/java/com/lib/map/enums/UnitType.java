/*
 * getType gives the persisted code; the codes, not the ordinals, must stay stable when constants
 * change.
 */
package com.lib.map.enums;

/**
 * Area units: metric (m², hm², km²) or Chinese (mu). The int code is stored in preferences.
 */
public enum UnitType {
    METRIC(1),
    CHINA(2);

    private final int type;

    UnitType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
