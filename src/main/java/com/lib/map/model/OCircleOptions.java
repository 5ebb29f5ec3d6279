/*
 * Mutable options for IMapDelegate.addCircle; each setter returns this so calls chain, and the
 * public fields can also be set directly.
 */
package com.lib.map.model;

/**
 * Options for a new circle; the fields are read by the map implementation.
 */
public class OCircleOptions {
    public OLatLng center;
    /**
     * Radius in kilometres.
     */
    public double radius;
    /**
     * Colours are ARGB ints; left unset, they stay 0, which is fully transparent.
     */
    public int strokeColor;
    public int fillColor;
    /**
     * Defaults to 0 when never set.
     */
    public float strokeWidth;

    public OCircleOptions setCenter(OLatLng center) {
        this.center = center;
        return this;
    }

    public OCircleOptions setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    public OCircleOptions setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public OCircleOptions setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public OCircleOptions setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }
}
