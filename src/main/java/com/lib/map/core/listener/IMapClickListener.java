/*
 * Receives the tapped map point as an OLatLng; one method, so a lambda fits.
 */
package com.lib.map.core.listener;

import com.lib.map.model.OLatLng;

public interface IMapClickListener {

    void onMapClick(OLatLng latLng);
}
