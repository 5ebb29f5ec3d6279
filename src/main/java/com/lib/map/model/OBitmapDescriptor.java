/*
 * Holds one Bitmap; the package-private constructor means only classes in com.lib.map.model create
 * it.
 */
package com.lib.map.model;

import android.graphics.Bitmap;

/**
 * A marker image; made by OBitmapDescriptorFactory.
 */
public class OBitmapDescriptor {
    private final Bitmap bitmap;

    OBitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
