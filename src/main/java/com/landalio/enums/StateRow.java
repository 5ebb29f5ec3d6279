/*
 * Row states, from ON_CREATE 0 to PRE_DELETE 4, read as byte codes.
 */
package com.landalio.enums;

public enum StateRow {

    ON_CREATE(0), PRE_UPDATE(1), UPDATED(2), PRE_REMOVE(3), PRE_DELETE(4);

    int value;

    StateRow(int value) {
        this.value = value;
    }

    public byte getValue() {
        return (byte) value;
    }
}
