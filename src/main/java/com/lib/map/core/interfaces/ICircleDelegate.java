/*
 * Returned by IMapDelegate.addCircle, to move, resize or remove that circle afterwards.
 */
package com.lib.map.core.interfaces;

import com.lib.map.model.OLatLng;

/**
 * A circle on the map.
 */
public interface ICircleDelegate {

    void setCenter(OLatLng center);

    /**
     * @param radius radius in kilometres
     */
    void setRadius(double radius);

    void remove();
}
