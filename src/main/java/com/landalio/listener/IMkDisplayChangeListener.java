package com.landalio.listener;

/**
 * 点位显示状态
 */
public interface IMkDisplayChangeListener {

    /**
     * MapDrawManager passes true when there are draws and every one of them is hidden.
     */
    void onDisplayChanged(boolean isShow);

}
