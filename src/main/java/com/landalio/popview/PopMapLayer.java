/*
 * A popup for choosing one of four map styles. The constructor inflates the layout, binds four
 * choice images and four check marks, and shows the mark for the current MapConfig.mapStyle. A
 * click writes the new style to MapConfig, the map preferences and MapCommonManager, then
 * refreshes the marks. It also tells the creating context if that context implements
 * IChangeMapStyleListener, and then dismisses the popup. getContentHeight and getContentWidth
 * measure the content once and cache the size.
 */
package com.landalio.popview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.landalio.listener.IChangeMapStyleListener;
import com.landalio.manager.MapCommonManager;
import com.landalio.mapmark.R;
import com.base.helper.MobEventStat;
import com.lib.map.base.MapConfig;
import com.lib.map.enums.MapStyle;
import com.lib.map.sp.SharePreMapConfig;

public class PopMapLayer extends PopupWindow implements View.OnClickListener {

    /**
     * Kept so the content size can be measured before the popup is shown.
     */
    private View contentView;//填充的View
    /**
     * -1 means not yet measured; any value of zero or less triggers a fresh measurement.
     */
    private int cachedHeight = -1;
    private int cachedWidth = -1;

    /**
     * Each style has a clickable choice image paired with a mark image that is visible only for
     * the active style.
     */
    private ImageView mapTerrainView;//地形地图
    private ImageView terrainStyleView;//地形地图选中标记
    private ImageView satelliteGridView;
    private ImageView tagSatelliteStyleView;
    private ImageView satelliteView;   //卫星地图
    private ImageView satelliteStyleView;   //卫星地图
    private ImageView normalMapView;   //普通地图
    private ImageView normalStyleView;   //普通地图


    private IChangeMapStyleListener styleListener;

    //生成一个PopupWindow
    public PopMapLayer(Context context) {
        // Runs before the listener is set; bindViews already reads MapConfig.mapStyle, so that
        // value must be set by then.
        initView(context);

        // Only a context implementing the interface gets callbacks; otherwise the style is still
        // applied, with nobody notified.
        if (context instanceof IChangeMapStyleListener) {
            styleListener = (IChangeMapStyleListener) context;
        }
    }

    private void initView(Context context) {

        //加载填充View，即你在布局中添加的View
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's root size attributes don't apply; width and
        // height are set explicitly below.
        contentView = inflater.inflate(R.layout.pop_map_layer, null);
        bindViews(contentView);
        this.setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together with the background drawable let a touch
        // outside the popup dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置消失监听器
        this.setOnDismissListener(() -> onDismissed());
    }


    /**
     * 更新地图样式
     */
    private void updateStyleIndicators() {
        // Each case shows exactly one mark and hides the other three; a style outside these four
        // leaves the marks as they were.
        switch (MapConfig.mapStyle) {
            case MAP_STYLE_NORMAL:
                normalStyleView.setVisibility(View.VISIBLE);
                satelliteStyleView.setVisibility(View.GONE);
                tagSatelliteStyleView.setVisibility(View.GONE);
                terrainStyleView.setVisibility(View.GONE);
                break;
            case MAP_STYLE_TAG_SATELLITE:
                normalStyleView.setVisibility(View.GONE);
                satelliteStyleView.setVisibility(View.GONE);
                tagSatelliteStyleView.setVisibility(View.VISIBLE);
                terrainStyleView.setVisibility(View.GONE);
                break;
            case MAP_STYLE_SATELLITE:
                normalStyleView.setVisibility(View.GONE);
                satelliteStyleView.setVisibility(View.VISIBLE);
                tagSatelliteStyleView.setVisibility(View.GONE);
                terrainStyleView.setVisibility(View.GONE);
                break;
            case MAP_STYLE_TERRAIN:
                normalStyleView.setVisibility(View.GONE);
                satelliteStyleView.setVisibility(View.GONE);
                tagSatelliteStyleView.setVisibility(View.GONE);
                terrainStyleView.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Each choice id maps to one style, and the event name sent equals that enum constant's
        // name.
        switch (view.getId()) {
            case R.id.iv_map_satellite:
                changeMapStyle(MapStyle.MAP_STYLE_SATELLITE);
                MobEventStat.onEvent("MAP_STYLE_SATELLITE");
                break;
            case R.id.iv_map_satellite_grid:
                changeMapStyle(MapStyle.MAP_STYLE_TAG_SATELLITE);
                MobEventStat.onEvent("MAP_STYLE_TAG_SATELLITE");
                break;
            case R.id.iv_map_2d:
                changeMapStyle(MapStyle.MAP_STYLE_NORMAL);
                MobEventStat.onEvent("MAP_STYLE_NORMAL");
                break;
            case R.id.iv_map_terrain:
                changeMapStyle(MapStyle.MAP_STYLE_TERRAIN);
                MobEventStat.onEvent("MAP_STYLE_TERRAIN");
                break;
        }
    }

    private void bindViews(View view) {
        mapTerrainView = view.findViewById(R.id.iv_map_terrain);//地形
        terrainStyleView = view.findViewById(R.id.iv_style_terrain);
        satelliteGridView = view.findViewById(R.id.iv_map_satellite_grid);//带网格卫星样式
        tagSatelliteStyleView = view.findViewById(R.id.iv_style_tag_satellite);
        satelliteView = view.findViewById(R.id.iv_map_satellite);//无网格卫星样式
        satelliteStyleView = view.findViewById(R.id.iv_style_satellite);
        normalMapView = view.findViewById(R.id.iv_map_2d);//普通地图
        normalStyleView = view.findViewById(R.id.iv_style_normal);

        // Only the four choice images respond to clicks; the mark images are display only.
        mapTerrainView.setOnClickListener(this);
        satelliteGridView.setOnClickListener(this);
        satelliteView.setOnClickListener(this);
        normalMapView.setOnClickListener(this);

        // Shows the mark for the style already active when the popup is built.
        updateStyleIndicators();
    }

    /**
     * The global config is written first, so the preference store, the map manager and
     * updateStyleIndicators all read the same value.
     */
    private void changeMapStyle(MapStyle style) {
        MapConfig.mapStyle = style;
        SharePreMapConfig.getInstance().setMapStyle(MapConfig.mapStyle);
        MapCommonManager.getInstance().setMapStyle(MapConfig.mapStyle);

        updateStyleIndicators();
        if (null != styleListener) {
            styleListener.onMapStyleChanged(style);
        }
        // Dismissal comes last, after the listener has handled the change.
        this.dismiss();
    }

    private void onDismissed() {
    }


    public int getContentHeight() {
        if (cachedHeight <= 0) {
            // Both specs are 0, which is MeasureSpec UNSPECIFIED with size 0, so the view reports
            // its natural size even before it is shown.
            contentView.measure(0, 0);
            cachedHeight = contentView.getMeasuredHeight();
        }
        return cachedHeight;
    }

    public int getContentWidth() {
        // Width is cached separately, so asking for both sizes can measure the view twice.
        if (cachedWidth <= 0) {
            contentView.measure(0, 0);
            cachedWidth = contentView.getMeasuredWidth();
        }
        return cachedWidth;
    }
}
