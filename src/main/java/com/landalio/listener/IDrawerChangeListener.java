package com.landalio.listener;

import com.lib.map.model.OLatLng;

/**
 * 点位详情抽屉,监听变化状态
 */
public interface IDrawerChangeListener {


    /**
     * Each change of the draw is reported through its own callback: a line's length and an area's
     * size as double, a mark's radius as float.
     */
    void onDrawerLengthChanged(double length);

    void onDrawerLocation(OLatLng location);

    void onDrawerAreaChanged(double area);

    void onDrawerRadiusChanged(float radius);

    void onDrawerObject(Object object);

    void onDrawerRangingChanged(double distance);
}
