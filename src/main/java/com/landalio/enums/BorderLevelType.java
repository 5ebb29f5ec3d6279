/*
 * Border levels, each with a byte code: district 40 down to national 10.
 */
package com.landalio.enums;

public enum BorderLevelType {

    DISTRICT((byte) 40), CITY((byte) 30), PROVINCE((byte) 20), NATIONAL((byte) 10);

    byte value;

    BorderLevelType(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
