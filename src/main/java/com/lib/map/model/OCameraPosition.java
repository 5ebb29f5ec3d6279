/*
 * Immutable camera snapshot: the public final fields are set once, through the private constructor
 * that only Builder.build calls.
 */
package com.lib.map.model;

/**
 * The camera of the map: target point, zoom level, tilt and bearing in degrees.
 */
public class OCameraPosition {
    public final OLatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    private OCameraPosition(OLatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    /**
     * Fields left unset keep Java defaults: a null target, and zoom, tilt and bearing of 0.
     */
    public static class Builder {
        private OLatLng target;
        private double zoom;
        private double tilt;
        private double bearing;

        public Builder setTarget(OLatLng target) {
            this.target = target;
            return this;
        }

        public Builder setZoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder setTilt(double tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder setBearing(double bearing) {
            this.bearing = bearing;
            return this;
        }

        /**
         * Each call makes a new object from the current values, so one Builder can be changed and
         * built again.
         */
        public OCameraPosition build() {
            return new OCameraPosition(target, zoom, tilt, bearing);
        }
    }
}
