/*
 * Callback receiving the MapStyle chosen when the map style changes.
 */
package com.landalio.listener;

import com.lib.map.enums.MapStyle;

public interface IChangeMapStyleListener {

    void onMapStyleChanged(MapStyle mapStyle);
}
