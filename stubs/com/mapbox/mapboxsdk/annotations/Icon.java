// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.annotations.Icon): a marker image.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

/**
 * No getId, unlike Mapbox's Icon.
 */
public class Icon {
    private final Bitmap bitmap;

    Icon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
