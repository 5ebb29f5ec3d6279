/*
 * User types identified by int codes read through getValue.
 */
package com.landalio.enums;

public enum UserType {

    M5(5), M_VIP(100000);

    int value;

    UserType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
