/*
 * Check-in levels whose codes 10, 20 and 30 CheckInManager.actionCheck returns.
 */
package com.landalio.enums;

public enum CheckInType {

    FIRST(10), SECOND(20), THIRD(30);

    int value;

    CheckInType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
