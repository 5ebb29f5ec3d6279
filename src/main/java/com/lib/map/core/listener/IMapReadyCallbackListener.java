/*
 * Delivers to onMapReady the IMapDelegate that all map calls go through.
 */
package com.lib.map.core.listener;

import com.lib.map.core.interfaces.IMapDelegate;

public interface IMapReadyCallbackListener {

    void onMapReady(IMapDelegate map);
}
