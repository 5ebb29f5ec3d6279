/*
 * Icon categories with int codes in steps of 100, from 100 to 1200 skipping 900, and DEFAULT as 0.
 */
package com.landalio.enums;

public enum ResDrawIcon {

    FOOD(100),
    MARKET(200),
    HOUSE(300),
    PARK(400),
    HOSPITAL(500),
    BUS(600),
    METRO(700),
    KINDERGARTEN(800),
    SCHOOL_PRIMARY(1000),
    SCHOOL_JUNIOR(1100),
    SCHOOL_SENIOR(1200),

    DEFAULT(0);

    int value;

    ResDrawIcon(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
