package com.landalio.listener;

/**
 * 点位显示状态
 */
public interface IMkDisplayChangeListener {

    /**
     * isShow true means the points are now shown, false means hidden.
     */
    void onDisplayChanged(boolean isShow);

}
