package com.lib.map.box;

import androidx.annotation.NonNull;

import com.lib.map.model.OLatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

class MapboxMapWrapper$3 implements MapboxMap.OnMapClickListener {
    MapboxMapWrapper wrapper;
    @Override
    public void onMapClick(@NonNull LatLng latLng) {
        // mapClickListener must be set before any click arrives; the OLatLng is built without a
        // coordinate system.
        wrapper.mapClickListener.onMapClick(new OLatLng(latLng.getLatitude(), latLng.getLongitude()));
    }
}
