/*
 * Long-press counterpart of IMapClickListener, receiving the pressed point as an OLatLng.
 */
package com.lib.map.core.listener;

import com.lib.map.model.OLatLng;

public interface IMapLongClickListener {

    void onMapLongClick(OLatLng latLng);
}
