package com.landalio.enums;

/**
 * 分享类型
 */
public enum ShareType {

    /**
     * 分享文字
     */
    TEXT,
    /**
     * 分享图片 MainActivity界面
     */
    MAIN_IMAGE,
    /**
     * 默认分享Url
     */
    DEFAULT_URL;
}
