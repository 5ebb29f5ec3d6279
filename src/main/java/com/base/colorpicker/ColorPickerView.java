/*
 * Lets the user pick one of 48 fixed colours from a 12-by-4 grid. The outer layout stacks the
 * switch over the inner PaletteView, and both share the color and enableColorSelect fields. The
 * switch's default listener flips enableColorSelect, while the palette's touch handler and
 * setInitialColor write color and report through the listener. The palette is built once by
 * buildPalette and indexed row by row as row * 12 + col. A listener set after attachment gets no
 * initial report.
 */
package com.base.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.landalio.base_core.R;

/**
 * A switch (sc_enable_select) above a grid of colours. The grid takes taps and drags only while
 * colour selection is enabled; by default the switch turns it on and off. Every colour change is
 * reported to the listener; committed is true when the finger lifts or a colour is set from code
 * after the view is shown. When the view is attached, the current colour is reported once as not
 * committed.
 */
public class ColorPickerView extends LinearLayout {

    public interface ColorSelectChangedListener {
        /**
         * fromUser is true only for touches, and isStopScrollOrClicked carries the committed flag.
         */
        void onColorChanged(int color, boolean fromUser, boolean isStopScrollOrClicked);
    }

    private static final int COLUMNS = 12;
    private static final int ROWS = 4;
    /**
     * Area colours are 60% opaque (alpha 0x99); the last cell is fully transparent (no fill).
     */
    private static final int[] PALETTE = buildPalette();

    private final SwitchCompat enableSwitch;
    private final PaletteView paletteView;
    private ColorSelectChangedListener listener;
    private int color;
    private boolean enableColorSelect;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        enableSwitch = new SwitchCompat(context);
        enableSwitch.setId(R.id.sc_enable_select);
        enableSwitch.setText(R.string.base_enable_color_select);
        // Checking the switch enables the grid and unchecking dims it again.
        enableSwitch.setOnCheckedChangeListener((button, checked) -> setEnableColorSelect(checked));
        addView(enableSwitch, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        paletteView = new PaletteView(context);
        addView(paletteView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts disabled to match the switch's unchecked state, so the grid is dimmed and ignores
        // touches.
        setEnableColorSelect(false);
    }

    private static int[] buildPalette() {
        int[] colors = new int[COLUMNS * ROWS];
        // Rows 0 to 2 share hues and differ in saturation and value: vivid, pale (half saturation)
        // and dark (value 0.6).
        float[][] saturationValue = {{1f, 1f}, {0.5f, 1f}, {1f, 0.6f}};
        for (int row = 0; row < saturationValue.length; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                // Hue steps by 30 degrees, so column 4 is 120 (green) and column 8 is 240 (blue).
                float[] hsv = {col * 360f / COLUMNS, saturationValue[row][0], saturationValue[row][1]};
                colors[row * COLUMNS + col] = Color.HSVToColor(0x99, hsv);
            }
        }
        int greys = COLUMNS - 1;
        for (int col = 0; col < greys; col++) {
            // Greys run from white to black in ten steps; with integer division, col 1 gives 255 -
            // 255/10 = 230 and col 10 gives 0.
            int level = 255 - col * 255 / (greys - 1);
            colors[3 * COLUMNS + col] = Color.argb(0x99, level, level, level);
        }
        // Color.TRANSPARENT is 0, the default of the color field, so the no-fill cell is framed
        // until another colour is set or picked.
        colors[3 * COLUMNS + greys] = Color.TRANSPARENT;
        return colors;
    }

    public void setOnColorChangedListener(ColorSelectChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the default switch behaviour; the new listener decides whether to call
     * setEnableColorSelect.
     */
    public void setScEnableColorCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        enableSwitch.setOnCheckedChangeListener(checkedListener);
    }

    public void setEnableColorSelect(boolean enable) {
        enableColorSelect = enable;
        paletteView.setAlpha(enable ? 1f : 0.4f);
    }

    public void setInitialColor(int color) {
        this.color = color;
        // The redraw moves the black frame to the cell equal to the new colour; a colour that is
        // not in the palette frames no cell.
        paletteView.invalidate();
        // Before attachment, the colour is reported by onAttachedToWindow instead.
        if (listener != null && isAttachedToWindow()) {
            listener.onColorChanged(color, false, true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onColorChanged(color, false, false);
        }
    }

    private class PaletteView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float stroke;

        PaletteView(Context context) {
            super(context);
            stroke = 2 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Cells are square, so the height is four cell widths; a width of 1080 gives 90-pixel
            // cells and a height of 360.
            setMeasuredDimension(width, width / COLUMNS * ROWS);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cell = getWidth() / (float) COLUMNS;
            for (int i = 0; i < PALETTE.length; i++) {
                float left = i % COLUMNS * cell;
                float top = i / COLUMNS * cell;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(PALETTE[i] == Color.TRANSPARENT ? Color.WHITE : PALETTE[i]);
                canvas.drawRect(left, top, left + cell, top + cell, paint);
                paint.setStyle(Paint.Style.STROKE);
                // The half-width stroke is used only for the no-fill cell's diagonal.
                paint.setStrokeWidth(stroke / 2);
                if (PALETTE[i] == Color.TRANSPARENT) {
                    // The no-fill cell is white with a red diagonal.
                    paint.setColor(Color.RED);
                    canvas.drawLine(left, top + cell, left + cell, top, paint);
                }
                if (PALETTE[i] == color) {
                    paint.setStrokeWidth(stroke);
                    paint.setColor(Color.BLACK);
                    // Inset by half the stroke so the frame lies inside the cell and is not
                    // covered by the fills of cells drawn after it.
                    canvas.drawRect(left + stroke / 2, top + stroke / 2, left + cell - stroke / 2, top + cell - stroke / 2, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!enableColorSelect) {
                // Returning false on ACTION_DOWN means the palette receives no later events from
                // that gesture.
                return false;
            }
            float cell = getWidth() / (float) COLUMNS;
            // Clamping keeps a drag past the edges on the nearest cell; with 90-pixel cells, x =
            // 1200 gives 13, clamped to 11, and y = -100 gives -1, clamped to 0.
            int col = Math.min(COLUMNS - 1, Math.max(0, (int) (event.getX() / cell)));
            int row = Math.min(ROWS - 1, Math.max(0, (int) (event.getY() / cell)));
            int picked = PALETTE[row * COLUMNS + col];
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                // A drag reports only when it enters a different cell, but a press always reports,
                // even on the current colour.
                if (picked != color || action == MotionEvent.ACTION_DOWN) {
                    color = picked;
                    invalidate();
                    if (listener != null) {
                        listener.onColorChanged(color, true, false);
                    }
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // Lifting the finger commits the cell under it, even when the colour has not
                // changed.
                color = picked;
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(color, true, true);
                }
            }
            // Other actions, such as ACTION_CANCEL, change nothing but are still consumed.
            return true;
        }
    }
}
