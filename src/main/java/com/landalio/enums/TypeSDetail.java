/*
 * Tags which kind of detail item is shown; the values carry no codes.
 */
package com.landalio.enums;

public enum TypeSDetail {

    /**
     * 地址,搜索
     */
    CORDINATE,
    /**
     * 地址,周边
     */
    POI_ITEM,
    /**
     * 搜索,热门城市
     */
    WORLD_CITY,
    /**
     * 绘制信息
     */
    DRAW_INFO
}
