/*
 * Draws a map scale bar: a horizontal line with a tick at each end and a round-distance label
 * above it. updateScale reads the camera zoom and the metres per pixel at the target's latitude.
 * It picks a label for the rounded zoom and sets barLength so the bar spans that distance, then
 * posts an invalidate so onDraw repaints with the new values. onMeasure sizes the width from
 * barLength and the height from the text size plus padding.
 */
package com.lib.map.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.base.units.DensityUtils;
import com.lib.map.core.interfaces.IMapDelegate;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;

/**
 * 地图上面的比例尺
 */
public class MapScaleView extends View {
    private Paint paint;

    /**
     * The bar and the label both start at this x, in pixels; each end tick reaches tickLength
     * pixels above and below the bar.
     */
    private int startX = 20;

    //小短竖线的长度
    private int tickLength = 5;

    //比例尺条的长度
    private int barLength;

    /**
     * Padding in pixels, converted from 3 dp in setup; spacing gets the same value, and both add
     * to the wrapped height.
     */
    private int margin;

    //数字与比例尺之间的间隔距离
    private int spacing;

    //数字的字体大小
    private int textSize;

    private int maxWidth;

    //是否已经初始化工作
    private final boolean initialized;

    //比例尺上的数字
    private String scaleText;

    private int left;

    private int right;

    /**
     * Refreshed by updateScale and divided into each round distance to get barLength; it is 0
     * until then.
     */
    double metersPerPixel;


    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialized = true;
        metersPerPixel = 0;
        setup(context);
    }


    /**
     * Sizes are converted from dp to pixels once, for the context's display density. One paint
     * draws both the lines and the text.
     */
    private void setup(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        setBackgroundColor(getResources().getColor(R.color.transparency));

        this.barLength = DensityUtils.dp2px(context, 150.f);
        this.margin = DensityUtils.dp2px(context, 3f);
        this.scaleText = "10km";
        this.textSize = DensityUtils.dp2px(context, 13f);
        this.maxWidth = DensityUtils.dp2px(context, 40f);
        this.spacing = this.margin;

        paint.setColor(ContextCompat.getColor(context, R.color.app_yellow));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setTextSize(textSize);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bar sits two thirds of the way down, while the label's baseline is at y = textSize,
        // which keeps the text above the bar. Example: with textSize 26 px and a height of 58 px,
        // the bar is at y 38, the ticks run from 33 to 43, and the baseline is at 26.
        int centerY = (getHeight() * 2) / 3;

        //绘制左右竖线和横线
        canvas.drawLine(startX, centerY - tickLength, startX, centerY + tickLength, paint);
        canvas.drawLine(startX, centerY, startX + barLength, centerY, paint);
        canvas.drawLine(startX + barLength, centerY - tickLength, startX + barLength, centerY + tickLength, paint);
        //绘制比例尺文字
        canvas.drawText(scaleText, startX, textSize, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        right = this.getRight();
        left = this.getLeft();

        // An exact spec is used as is, AT_MOST takes barLength capped at the spec size, and
        // UNSPECIFIED takes barLength. updateScale only invalidates, so a changed barLength
        // affects the width only after another layout pass.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = widthSpecSize;
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            if(widthSpecMode == MeasureSpec.AT_MOST){
                width = Math.min(barLength, widthSpecSize);
            }else {
                width = barLength;
            }
        }

        int height = measureHeight(heightMeasureSpec);
        // Twenty pixels are added to every height, an exact one included; onDraw places the bar at
        // two thirds of this enlarged height.
        setMeasuredDimension(width, height + 20);
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Measure the text
            result = textSize + spacing + margin;
        } else if (specMode == MeasureSpec.UNSPECIFIED) {
            // Measure the text, but take the spec size if larger
            result = textSize + spacing + margin;
            // An UNSPECIFIED spec size is only a hint, so the larger value wins: 38 px of text
            // against a hint of 0 gives 38.
            result = Math.max(result, specSize);
        }
        return result;
    }



    /**
     * 更新比例尺
     */
    public void updateScale(IMapDelegate map) {
        // Any other IMapDelegate is ignored, and the label and bar stay as they were.
        if (map instanceof MapboxMapWrapper) {
            MapboxMapWrapper mapboxMapWrapper = (MapboxMapWrapper) map;
            MapboxMap mapboxMap = mapboxMapWrapper.getMap();
            Projection projection = mapboxMap.getProjection();
            metersPerPixel = projection.getMetersPerPixelAtLatitude(mapboxMap.getCameraPosition().target.getLatitude());
            // Rounds to the nearest whole level, so zooms from 14.5 up to 14.99 select case 15.
            // Example: zoom 14.6 with 0.5 m per pixel gives "50m" and a 100 px bar.
            int zoomLevel = (int) Math.round(mapboxMap.getCameraPosition().zoom);
            switch (zoomLevel) {
                case 19:
                    scaleText = "2m";
                    // The int cast truncates, so 2 / 0.3 = 6.67 draws a 6 px bar. A metersPerPixel
                    // of 0 makes the double division infinite, and the cast then yields
                    // Integer.MAX_VALUE.
                    barLength = (int) (2 / metersPerPixel);
                    break;
                case 18:
                    scaleText = "5m";
                    barLength = (int) (5 / metersPerPixel);
                    break;
                case 17:
                    scaleText = "10m";
                    barLength = (int) (10 / metersPerPixel);
                    break;
                case 16:
                    scaleText = "20m";
                    barLength = (int) (20 / metersPerPixel);
                    break;
                case 15:
                    scaleText = "50m";
                    barLength = (int) (50 / metersPerPixel);
                    break;
                case 14:
                    scaleText = "100m";
                    barLength = (int) (100 / metersPerPixel);
                    break;
                case 13:
                    scaleText = "200m";
                    barLength = (int) (200 / metersPerPixel);
                    break;
                case 12:
                    scaleText = "500m";
                    barLength = (int) (500 / metersPerPixel);
                    break;
                case 11:
                    scaleText = "1km";
                    barLength = (int) (1000 / metersPerPixel);
                    break;
                case 10:
                    scaleText = "2km";
                    barLength = (int) (2000 / metersPerPixel);
                    break;
                case 9:
                    scaleText = "5km";
                    barLength = (int) (5000 / metersPerPixel);
                    break;
                case 8:
                    scaleText = "10km";
                    barLength = (int) (10000 / metersPerPixel);
                    break;
                case 7:
                    scaleText = "20km";
                    barLength = (int) (20000 / metersPerPixel);
                    break;
                case 6:
                    scaleText = "50km";
                    barLength = (int) (50000 / metersPerPixel);
                    break;
                case 5:
                    scaleText = "100km";
                    barLength = (int) (100000 / metersPerPixel);
                    break;
                case 4:
                    scaleText = "200km";
                    barLength = (int) (200000 / metersPerPixel);
                    break;
                case 3:
                    scaleText = "500km";
                    barLength = (int) (500000 / metersPerPixel);
                    break;
                case 2:
                    scaleText = "1000km";
                    barLength = (int) (1000000 / metersPerPixel);
                    break;
                case 1:
                case 0:
                    scaleText = "2000km";
                    barLength = (int) (2000000 / metersPerPixel);
                    break;
                default:
                    // Rounded zooms of 20 and above all show 1 m; a negative level changes
                    // nothing.
                    if (zoomLevel >= 20) {
                        scaleText = "1m";
                        barLength = (int) (1 / metersPerPixel);
                    }
                    break;
            }
            // postInvalidate may be called off the UI thread; the onDraw it schedules reads the
            // new scaleText and barLength.
            postInvalidate();
        }
    }
}
