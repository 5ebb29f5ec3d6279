/*
 * Returned by IMapDelegate.addMarker; getObject pairs with the inherited setObject, letting click
 * handlers tell markers apart.
 */
package com.lib.map.core.interfaces;

import androidx.annotation.DrawableRes;

import com.lib.map.model.OLatLng;

/**
 * A marker on the map.
 */
public interface IMarkerDelegate extends IBaseDelegate {

    void setRotation(float degrees);

    void setPosition(OLatLng latLng);

    OLatLng getPosition();

    Object getObject();

    void setIcon(@DrawableRes int resId);

    void remove();
}
