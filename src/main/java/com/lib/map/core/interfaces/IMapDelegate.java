/*
 * Implementation-neutral map: callers build O*Options objects, pass them to the add methods, and
 * keep the returned delegate to change or remove that overlay later. Camera state is exchanged as
 * OCameraPosition.
 */
package com.lib.map.core.interfaces;

import com.lib.map.core.listener.ICameraChangeListener;
import com.lib.map.core.listener.IMarkerClickListener;
import com.lib.map.enums.MapStyle;
import com.lib.map.model.OCameraPosition;
import com.lib.map.model.OCircleOptions;
import com.lib.map.model.OLatLng;
import com.lib.map.model.OMarkerOptions;
import com.lib.map.model.OPolygonOptions;
import com.lib.map.model.OPolylineOptions;
import com.lib.map.model.OSnapshotOptions;

/**
 * The map as the app sees it, whatever SDK draws it.
 */
public interface IMapDelegate {

    /**
     * The SDK object that hosts the map (for Mapbox, the androidx Fragment to attach).
     */
    Object getNativeMap();

    /**
     * Picks the big-text variant of the map style, or the default one.
     */
    void setBigTextSize(boolean bigTextSize);

    void setMapStyle(MapStyle mapStyle);

    /**
     * Turns map rotation on or off; the map faces north again either way.
     */
    void setRotateEnabled(boolean enabled);

    OCameraPosition getCameraPosition();

    /**
     * Turns the map to this bearing, in degrees.
     */
    void setBearing(double bearing);

    void setCenterAndZoom(OLatLng latLng, double zoom);

    void setCenter(OLatLng latLng);

    IMarkerDelegate addMarker(OMarkerOptions options);

    IPolygonDelegate addPolygon(OPolygonOptions options);

    /**
     * MapboxPolyline is one implementation of the type returned here.
     */
    IPolylineDelegate addPolyline(OPolylineOptions options);

    /**
     * The radius in OCircleOptions is in kilometres, like ICircleDelegate.setRadius.
     */
    ICircleDelegate addCircle(OCircleOptions options);

    /**
     * Receives each camera change as the same OCameraPosition type that getCameraPosition returns.
     */
    void setOnCameraChangeListener(ICameraChangeListener listener);

    void setOnMarkerClickListener(IMarkerClickListener listener);

    void takeSnapshot(OSnapshotOptions options);
}
