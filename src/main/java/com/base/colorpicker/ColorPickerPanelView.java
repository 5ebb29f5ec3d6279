/*
 * Draws a single colour sample and keeps the colour it shows. setAllColor stores the colour and
 * asks for a redraw. onDraw paints three stacked rectangles, so a one-dp grey frame surrounds the
 * colour, and the colour sits on white so that translucent colours look as they would over a white
 * page.
 */
package com.base.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: the colour over white inside a thin grey border.
 */
public class ColorPickerPanelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One dp in pixels (for example 3 on a density-3 screen), used as the frame's thickness on
     * every side.
     */
    private final float borderWidth;
    private int color = Color.WHITE;

    public ColorPickerPanelView(Context context) {
        this(context, null);
    }

    public ColorPickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = context.getResources().getDisplayMetrics().density;
    }

    public void setAllColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, paint);
        // Painted over the white inset, so an alpha below 255 blends with white, not with the grey
        // frame.
        paint.setColor(color);
        canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, paint);
    }
}
