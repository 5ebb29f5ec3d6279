/*
 * Options for IMapDelegate.addPolygon; setters return this for chaining.
 */
package com.lib.map.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Options for a new filled polygon with an outline.
 */
public class OPolygonOptions {
    /**
     * Created once and never replaced; addPoints appends, so calling it twice joins both lists.
     */
    private final List<OLatLng> points = new ArrayList<>();
    private int strokeColor;
    /**
     * Colours left unset stay 0, which is fully transparent.
     */
    private int fillColor;
    /**
     * Outline width; the same as the line width of MapOptionConfig.
     */
    private float strokeWidth = 5f;

    public OPolygonOptions setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public OPolygonOptions setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * There is no setter, so this is always 5.
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    public OPolygonOptions addPoints(List<OLatLng> points) {
        this.points.addAll(points);
        return this;
    }

    /**
     * Returns the live list, so changes the caller makes to it alter these options too.
     */
    public List<OLatLng> getPoints() {
        return points;
    }
}
