/*
 * Set through IMapDelegate.setOnMarkerClickListener; implementations must cope with a null marker,
 * as the parameter doc allows it.
 */
package com.lib.map.core.listener;

import com.lib.map.core.interfaces.IMarkerDelegate;

public interface IMarkerClickListener {

    /**
     * @param marker the clicked marker, or null when the map marker is not known to the app
     * @return true when the click was consumed
     */
    boolean onMarkerClick(IMarkerDelegate marker);
}
