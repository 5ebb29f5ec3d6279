/*
 * Loads an image resource through the application context's resources and returns a copy turned by
 * a rotation matrix.
 */
package com.lib.map.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.DrawableRes;

import com.base.core.AbsBaseApplication;

public class BitmapUtil {

    /**
     * Decodes a bitmap drawable resource and turns it clockwise by degrees around its centre.
     * Returns null when the resource cannot be decoded as a bitmap.
     */
    public static Bitmap getRotatedBitmap(@DrawableRes int resId, float degrees) {
        Bitmap source = BitmapFactory.decodeResource(AbsBaseApplication.getAppContext().getResources(), resId);
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the turned pixels, and the result takes the rotated bounds, so a
        // 100×50 source turned 90 degrees comes out 50×100.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
