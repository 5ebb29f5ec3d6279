package com.lib.map.box;

import com.lib.map.core.interfaces.IMapViewDelegate;

/**
 * Deprecated and empty; it adds nothing beyond IMapViewDelegate.
 */
@Deprecated
public class MapboxMapView implements IMapViewDelegate {

}
