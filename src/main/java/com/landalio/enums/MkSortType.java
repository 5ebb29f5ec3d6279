/*
 * Time or distance sort orders, up or down, with int codes 0 to 15.
 */
package com.landalio.enums;

public enum MkSortType {

    TIME_UP(0), TIME_DOWN(5), DISTANCE_UP(10), DISTANCE_DOWN(15);

    int value;

    MkSortType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
