package com.landalio.listener;

import com.lib.map.model.OLatLng;

/**
 * 点位详情抽屉,监听变化状态
 */
public interface IDrawerChangeListener {


    /**
     * Slide offsets arrive as either double or float, depending on the callback the caller uses.
     */
    void onDrawerSlideDouble(double slideOffset);

    void onDrawerLocation(OLatLng location);

    void onDrawerOffsetDouble(double slideOffset);

    void onDrawerOffsetFloat(float slideOffset);

    void onDrawerObject(Object object);

    void onDrawerScale(double scale);
}
