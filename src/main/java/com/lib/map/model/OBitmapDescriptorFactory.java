/*
 * Turns views and drawable resources into OBitmapDescriptor marker images; fromView renders
 * offscreen, and fromResource decodes through the application's resources.
 */
package com.lib.map.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.base.core.AbsBaseApplication;

/**
 * Makes marker images from views and drawable resources.
 */
public class OBitmapDescriptorFactory {

    /**
     * Draws the view into a bitmap. The view may be freshly inflated without a parent: it is
     * measured at its wrapped size and laid out first. Text must be set before this call.
     */
    public static OBitmapDescriptor fromView(View view) {
        // UNSPECIFIED lets the view take its natural wrapped size, with no limit from a parent.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // Bitmap.createBitmap throws for a zero width or height, so an empty view measuring 0×0
        // still yields a 1×1 bitmap.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // draw uses the bounds that layout sets, which an unattached view otherwise lacks.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new OBitmapDescriptor(bitmap);
    }

    /**
     * Decodes a bitmap drawable resource (a PNG), as markers need pixels.
     */
    public static OBitmapDescriptor fromResource(@DrawableRes int resId) {
        // decodeResource returns null for a resource it cannot decode, such as a vector drawable,
        // and the descriptor then holds null.
        return new OBitmapDescriptor(BitmapFactory.decodeResource(AbsBaseApplication.getAppResources(), resId));
    }
}
