package com.lib.map.box;

import androidx.annotation.NonNull;

import com.lib.map.model.OLatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

class MapboxMapWrapper$4 implements MapboxMap.OnMapLongClickListener {
    MapboxMapWrapper wrapper;
    @Override
    public void onMapLongClick(@NonNull LatLng latLng) {
        // mapLongClickListener must be set before any long click arrives; the OLatLng is built
        // without a coordinate system.
        wrapper.mapLongClickListener.onMapLongClick(new OLatLng(latLng.getLatitude(), latLng.getLongitude()));
    }
}
