/*
 * Draw kinds with byte codes; UN_SELECT's code -1 stays negative as a byte.
 */
package com.landalio.enums;

public enum DrawType {

    UN_SELECT(-1), MARK(10), LINE(20), AREA(30);

    int value;

    DrawType(int value) {
        this.value = value;
    }

    public byte getValue() {
        return (byte) value;
    }

}
