/*
 * Returned by IMapDelegate.addPolygon to reshape, recolour or remove a polygon after it is drawn.
 */
package com.lib.map.core.interfaces;

import com.lib.map.model.OLatLng;

import java.util.List;

/**
 * A filled polygon with an outline on the map.
 */
public interface IPolygonDelegate {

    void setPoints(List<OLatLng> points);

    void setFillColor(int fillColor);

    void setStrokeColor(int strokeColor);

    void remove();
}
