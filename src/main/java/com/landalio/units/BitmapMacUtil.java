/*
 * Returns a mutable copy of a bitmap with a line of white, lightly shadowed text drawn near its
 * bottom-left corner; the source bitmap is not drawn on.
 */
package com.landalio.units;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.base.core.AbsBaseApplication;

public final class BitmapMacUtil {
    public static Bitmap addWatermark(Bitmap bitmap, String text) {
        Bitmap.Config config = bitmap.getConfig();
        // getConfig can return null, so ARGB_8888 is used for the copy in that case.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        Bitmap copy = bitmap.copy(config, true);
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size is 13 dp in pixels; for example, density 2.0 gives 26 px.
        paint.setTextSize((int) (13.0f * AbsBaseApplication.getAppResources().getDisplayMetrics().density));
        paint.setShadowLayer(1.0f, 0.0f, 1.0f, Color.LTGRAY);
        paint.setAntiAlias(true);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // The left inset and the baseline's distance from the bottom edge are both half the
        // measured text height; for example, text 20 px tall is drawn at x 10 with its baseline 10
        // px above the bottom.
        int margin = rect.height() / 2;
        canvas.drawText(text, margin, copy.getHeight() - margin, paint);
        canvas.save();
        canvas.restore();
        return copy;
    }
}
