/*
 * Registered through IMapDelegate.setOnCameraChangeListener; gets the new camera as an
 * OCameraPosition.
 */
package com.lib.map.core.listener;

import com.lib.map.model.OCameraPosition;

public interface ICameraChangeListener {

    void onCameraChange(OCameraPosition position);
}
