/*
 * Collects a line's colour, width, z-order and points for drawing; each setter returns the same
 * object so calls chain, and points are only appended, with no method here to clear them.
 */
package com.lib.map.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Options for a new line.
 */
public class OPolylineOptions {
    private final List<OLatLng> points = new ArrayList<>();
    private int color;
    private float width;
    private float alpha = 1f;
    private int zIndex;

    public OPolylineOptions setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public OPolylineOptions setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public OPolylineOptions setWidth(float width) {
        this.width = width;
        return this;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Opacity from 0 to 1; always 1 (opaque) here.
     */
    public float getAlpha() {
        return alpha;
    }

    public OPolylineOptions addPoints(List<OLatLng> points) {
        // addAll throws NullPointerException on a null list; duplicate points are kept in order.
        this.points.addAll(points);
        return this;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it change these options.
     */
    public List<OLatLng> getPoints() {
        return points;
    }
}
