/*
 * Holds the data for one prompt button: text, colour, text size, flags, click listener, id and
 * screen bounds. Only dismissOnClick and bounds have setters here, so the other fields are
 * read-only and keep Java's defaults of null, zero or false.
 */
package com.base.prompt;

import android.graphics.RectF;

public class PromptButton {

    private RectF bounds;
    private String text;
    private int color;
    private float textSize;
    private boolean enabled;
    private boolean highlighted;
    private PromptButtonListener listener;
    private boolean dismissOnClick;
    private int id;

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    public PromptButtonListener getListener() {
        return listener;
    }

    public RectF getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isDismissOnClick() {
        return dismissOnClick;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public int getId() {
        return id;
    }
}
