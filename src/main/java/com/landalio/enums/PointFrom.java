/*
 * Point address sources with the same codes as DrawFrom, read as bytes.
 */
package com.landalio.enums;

/**
 * 绘制包含地址来源
 */
public enum PointFrom {

    SHARE(20), SEARCH(10), MAP(0);

    int value;

    PointFrom(int value) {
        this.value = value;
    }

    public byte getValue() {
        return (byte) value;
    }
}
