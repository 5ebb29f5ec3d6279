package com.lib.map.core.interfaces;

/**
 * Marker type for a map view implementation; it declares nothing.
 */
public interface IMapViewDelegate {
}
