/*
 * Extended by IMarkerDelegate, whose getObject pairs with setObject here.
 */
package com.lib.map.core.interfaces;

/**
 * A map overlay that can carry an object of the caller's (a drawing, a POI, a city...).
 */
public interface IBaseDelegate {

    void setObject(Object object);
}
