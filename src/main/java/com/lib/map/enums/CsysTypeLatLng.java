/*
 * Tags every OLatLng: toGcj02 converts points that are not GCJ02 and returns GCJ02 points
 * unchanged, and the two-argument OLatLng constructor assumes GCJ02.
 */
package com.lib.map.enums;

/**
 * Coordinate system of a point. The byte code is stored in the database and in preferences, so the
 * codes must not change; 0 is kept free (TbWorldCity reads every code other than WGS84's as GCJ02).
 */
public enum CsysTypeLatLng {
    WGS84((byte) 1),
    GCJ02((byte) 2);

    private final byte type;

    CsysTypeLatLng(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }
}
