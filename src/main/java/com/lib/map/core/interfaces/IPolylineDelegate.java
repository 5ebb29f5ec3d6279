/*
 * Returned by IMapDelegate.addPolyline; MapboxPolyline implements it over a Mapbox SDK polyline.
 */
package com.lib.map.core.interfaces;

import com.lib.map.model.OLatLng;

import java.util.List;

/**
 * A line on the map.
 */
public interface IPolylineDelegate {

    void setPoints(List<OLatLng> points);

    void setColor(int color);

    void remove();
}
