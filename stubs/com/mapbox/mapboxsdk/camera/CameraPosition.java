// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.camera.CameraPosition): target, zoom,
// tilt and bearing of the map camera. A Builder value left unset (null target, NaN number) keeps
// the map's current value when the position is applied.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition {
    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "CameraPosition[target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "]";
    }

    /**
     * This Builder has no tilt setter, unlike the Mapbox SDK's, so a built position always leaves
     * tilt unset (NaN) and the map keeps its current tilt.
     */
    public static final class Builder {
        private LatLng target;
        private double zoom = Double.NaN;
        private double tilt = Double.NaN;
        private double bearing = Double.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /** Zoom level. */
        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        /** Bearing in degrees. */
        public Builder bearing(double bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
