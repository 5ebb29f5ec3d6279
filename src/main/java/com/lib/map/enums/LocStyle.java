/*
 * Because values are stored by name, renaming a constant breaks saved settings, while reordering
 * the constants does not.
 */
package com.lib.map.enums;

/**
 * How the user's location is drawn: the plain marker, the speed and compass markers, or the plain
 * ranging icon. Stored by name in SharePreMapConfig.
 */
public enum LocStyle {
    DEFAULT,
    SPEED_COMPASS,
    NONE
}
