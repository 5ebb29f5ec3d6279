/*
 * Holds the prompt's appearance and timing settings as package-visible fields that same-package
 * code reads directly. Setters return the builder so calls can be chained. getInstance hands out
 * one shared instance, so a setting changed for one prompt carries over to every later user of
 * that instance.
 */
package com.base.prompt;

import android.graphics.Color;

public class Builder {

    int textColor = Color.BLACK;
    int iconRes;
    String message;
    int alpha = 90;
    int backgroundColor = Color.WHITE;
    boolean dismissible;

    float textSize = 14f;
    float titleTextSize = 15f;
    float cornerRadius = 8;
    int strokeColor = Color.BLACK;
    /**
     * Dividing by 1.F leaves each value unchanged, so height, padding, margin and icon size are
     * plainly 120, 15, 48 and 13.
     */
    int height = (int)(120/1.F);

    boolean cancelable = false;

    boolean animated = true;
    /**
     * PromptDialog uses duration as the length of its hide timer and startOffset as the delay
     * before the exit animation while loading.
     */
    long duration = 1000;
    long startOffset;
    int padding = (int)(15/1.F);
    int margin  = (int)(48/1.F);
    int iconSize  = (int)(13/1.F);
    private static Builder instance;

    public Builder setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public Builder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    static Builder getInstance() {
        if (instance == null) {
            instance = new Builder();
        }
        return instance;
    }

    public Builder setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public Builder setMessage(String message) {
        this.message = message;
        return this;
    }

    public Builder setStartOffset(long startOffset) {
        this.startOffset = startOffset;
        return this;
    }
}
