/*
 * Builds option objects for the markers, polylines, polygons and circles the drawers add, from
 * shared static icons, colors and one line width. Most markers are anchored at their center with
 * z-index 300; text markers inflate a layout, set the text and turn the view into an icon through
 * OBitmapDescriptorFactory.fromView, so the text is fixed in that icon and a changed value needs
 * new options. getIconResource maps a drawing's icon value to a drawable.
 */
package com.landalio.manager;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landalio.enums.ResDrawIcon;
import com.base.core.AbsBaseApplication;
import com.base.units.ColorUtil;
import com.lib.map.base.R;
import com.lib.map.model.OBitmapDescriptorFactory;
import com.lib.map.model.OCircleOptions;
import com.lib.map.model.OLatLng;
import com.lib.map.model.OMarkerOptions;
import com.lib.map.model.OPolygonOptions;
import com.lib.map.model.OPolylineOptions;
import com.lib.map.utils.FormatMapUtil;

import java.util.List;

/**
 * 地图通用的 options 配置
 */
public class MapOptionConfig {
    public static int myPositionIcon = R.drawable.map_my_position;
    public static int pilotFrontIcon = com.lib.map.box.R.drawable.map_pilot_front_t;
    public static int pilotDirectionIcon = com.lib.map.box.R.drawable.map_pilot_direction_mini;
    /**
     * Colors are looked up once, when the class is first initialized, so AbsBaseApplication must
     * resolve resources by then and later changes are not picked up.
     */
    public static int polygonColor = AbsBaseApplication.getResColor(com.landalio.mapmark.R.color.polygon_color_m);
    public static int transparentColor = AbsBaseApplication.getResColor(com.lib.http.R.color.transparency);
    /**
     * Still used by positionMarkerOptions.
     */
    @Deprecated
    public static int positionMarkIcon = com.landalio.mapmark.R.drawable.map_position_mark;

    /**
     * rangingStartIcon marks a drawing's first point, rangingMiddleIcon points added with isMiddle
     * true, and rangingT1Icon the other points.
     */
    public static int rangingStartIcon = com.landalio.mapmark.R.drawable.ranging_start;
    public static int rangingMiddleIcon = com.landalio.mapmark.R.drawable.ranging_zhongjian;
    public static int rangingT1Icon = com.landalio.mapmark.R.drawable.ranging_t1;
    public static int rangingEndIcon = com.landalio.mapmark.R.drawable.ranging_end;

    public static int lineColor = AbsBaseApplication.getResColor(com.landalio.mapmark.R.color.line_color_m);
    public static int circleColor = AbsBaseApplication.getResColor(com.landalio.mapmark.R.color.line_color_circle);
    public static int areaLineColor = AbsBaseApplication.getResColor(com.landalio.mapmark.R.color.area_line_color_m);

    /**
     * Shared width for every polyline and for circle strokes.
     */
    public static int lineWidth = 5;

    /**
     * Label marker for a search tip: the title is set on the tips layout, which then becomes the
     * marker icon.
     */
    public static OMarkerOptions searchTipsMarkerOptions(OLatLng latLng, String title) {
        OMarkerOptions options = new OMarkerOptions();
        options.setPosition(latLng);
        options.setAnchorCenter();
        options.setZIndex(300);
        View markView = LayoutInflater.from(AbsBaseApplication.getContext())
                .inflate(com.landalio.mapmark.R.layout.map_search_tips, null);
        TextView tvText = markView.findViewById(com.landalio.mapmark.R.id.tv_tips);
        tvText.setText(title);
        options.setIcon(OBitmapDescriptorFactory.fromView(markView));
        return options;
    }

    /**
     * Same as the search tip marker but with the text-mark layout; MapDrawer uses it for
     * abbreviated marks that have a title.
     */
    public static OMarkerOptions textMarkerOptions(OLatLng latLng, String title) {
        OMarkerOptions options = new OMarkerOptions();
        options.setPosition(latLng);
        options.setAnchorCenter();
        options.setZIndex(300);
        View markView = LayoutInflater.from(AbsBaseApplication.getContext())
                .inflate(com.landalio.mapmark.R.layout.map_text_mark, null);
        TextView tvText = markView.findViewById(com.landalio.mapmark.R.id.tv_tips);
        tvText.setText(title);
        options.setIcon(OBitmapDescriptorFactory.fromView(markView));
        return options;
    }

    /**
     * The radius is cast to float; the stroke is transparent, so only the fill color shows.
     */
    public static OCircleOptions radiusCircleOptions(OLatLng center, double kmRadius) {
        OCircleOptions options = new OCircleOptions();
        options.setCenter(center);
        options.setRadius((float) kmRadius);
        options.setStrokeColor(Color.TRANSPARENT);
        options.setFillColor(circleColor);
        options.setStrokeWidth((float) lineWidth);
        return options;
    }

    public static OMarkerOptions positionMarkerOptions(OLatLng latLng) {
        OMarkerOptions options = new OMarkerOptions();
        options.setPosition(latLng);
        options.setAnchorCenter();
        options.setZIndex(300);
        options.setIconResource(positionMarkIcon);
        return options;
    }

    /**
     * Marker for the first point of a line or area drawing.
     */
    public static OMarkerOptions rangingStartMarkerOptions(OLatLng latLng) {
        OMarkerOptions options = new OMarkerOptions();
        options.setPosition(latLng);
        options.setAnchorCenter();
        options.setZIndex(300);
        options.setIconResource(rangingStartIcon);
        return options;
    }

    /**
     * The icon comes from getIconResource, so an unknown value shows the default mark.
     */
    public static OMarkerOptions resIconMarkerOptions(OLatLng latLng, int resDrawIconValue) {
        OMarkerOptions options = new OMarkerOptions();
        options.setPosition(latLng);
        options.setAnchorCenter();
        options.setZIndex(300);
        options.setIconResource(MapOptionConfig.getIconResource(resDrawIconValue));
        return options;
    }


    /**
     * Color is used as given; MapDrawer passes ColorUtil.toLineColor of the color block.
     */
    public static OPolylineOptions polylineOptions(List<OLatLng> positions, int colorBlock) {
        OPolylineOptions options = new OPolylineOptions();
        options.setZIndex(300);
        options.setColor(colorBlock);
        options.setWidth((float) lineWidth);
        options.addPoints(positions);
        return options;
    }

    /**
     * Compares value against each ResDrawIcon constant in turn; DEFAULT and any value matching
     * none of them both give map_mark, while e.g. the BUS value gives the bus drawable.
     */
    public static int getIconResource(int value) {
        if (ResDrawIcon.DEFAULT.getValue() == value) {
            return com.landalio.mapmark.R.drawable.map_mark;
        } else if (ResDrawIcon.FOOD.getValue() == value) {
            return com.landalio.mapmark.R.drawable.mark_icon_cate_map;
        } else if (ResDrawIcon.MARKET.getValue() == value) {
            return com.landalio.mapmark.R.drawable.mark_icon_shop_map;
        } else if (ResDrawIcon.HOUSE.getValue() == value) {
            return com.landalio.mapmark.R.drawable.mark_icon_community_map;
        } else if (ResDrawIcon.PARK.getValue() == value) {
            return com.landalio.mapmark.R.drawable.mark_icon_park_map;
        } else if (ResDrawIcon.HOSPITAL.getValue() == value) {
            return com.landalio.mapmark.R.drawable.mark_icon_hospital_map;
        } else if (ResDrawIcon.BUS.getValue() == value) {
            return com.landalio.mapmark.R.drawable.mark_icon_bus_map;
        } else if (ResDrawIcon.METRO.getValue() == value) {
            return com.landalio.mapmark.R.drawable.mark_icon_subway_map;
        } else if (ResDrawIcon.KINDERGARTEN.getValue() == value) {
            return com.landalio.mapmark.R.drawable.mark_icon_kindergarten_map;
        } else if (ResDrawIcon.SCHOOL_PRIMARY.getValue() == value) {
            return com.landalio.mapmark.R.drawable.mark_icon_primary_school_map;
        } else if (ResDrawIcon.SCHOOL_JUNIOR.getValue() == value) {
            return com.landalio.mapmark.R.drawable.mark_icon_junior_school_map;
        } else if (ResDrawIcon.SCHOOL_SENIOR.getValue() == value) {
            return com.landalio.mapmark.R.drawable.mark_icon_high_school_map;
        } else {
            return com.landalio.mapmark.R.drawable.map_mark;
        }
    }

    /**
     * The distance is formatted by FormatMapUtil.formatDistance and fixed into the icon, so a
     * changed distance needs a new marker.
     */
    public static OMarkerOptions distanceMarkerOptions(OLatLng latLng, double distance ) {
        OMarkerOptions options = new OMarkerOptions();
        options.setPosition(latLng);
        options.setAnchorCenter();
        options.setZIndex(300);
        View markView = LayoutInflater.from(AbsBaseApplication.getContext())
                .inflate(com.landalio.mapmark.R.layout.view_marker_distance, null);
        TextView tv_value = markView.findViewById(com.landalio.mapmark.R.id.tv_value);
        tv_value.setText(FormatMapUtil.formatDistance(distance));
        options.setIcon(OBitmapDescriptorFactory.fromView(markView));
        return options;
    }

    /**
     * isMiddle picks the middle icon, otherwise the t1 icon.
     */
    public static OMarkerOptions rangingMarkerOptions(OLatLng latLng, boolean isMiddle) {
        OMarkerOptions options = new OMarkerOptions();
        options.setPosition(latLng);
        options.setAnchorCenter();
        options.setZIndex(300);
        options.setIconResource(isMiddle?rangingMiddleIcon:rangingT1Icon);
        return options;
    }

    /**
     * Fixed line color for drawings that are not areas.
     */
    public static OPolylineOptions linePolylineOptions(List<OLatLng> positions) {
        OPolylineOptions options = new OPolylineOptions();
        options.setZIndex(300);
        options.setColor(lineColor);
        options.setWidth((float) lineWidth);
        options.addPoints(positions);
        return options;
    }

    /**
     * An alpha of zero turns fill and stroke to the transparent color; MapDrawer.applyAreaColor
     * follows the same rule when recoloring, so the two must change together.
     */
    public static OPolygonOptions polygonOptions(List<OLatLng> positions, int colorBlock) {
        OPolygonOptions options = new OPolygonOptions();
        if (ColorUtil.getAlpha(colorBlock) == 0) {
            options.setStrokeColor(transparentColor);
            options.setFillColor(transparentColor);
        } else {
            options.setStrokeColor(colorBlock);
            options.setFillColor(colorBlock);
        }
        options.addPoints(positions);
        return options;
    }

    /**
     * Shows the formatted total on one of two text views by bearing: above 90 and below 270, e.g.
     * 180, the south text is visible; otherwise, e.g. 45, 90 or 270, the north text. The unused
     * view is INVISIBLE so it keeps its space, while notShowTotalValue hides both with GONE.
     */
    public static OMarkerOptions totalLengthMarkerOptions(OLatLng latLng, double totalDistance, double bearing, boolean notShowTotalValue) {
        OMarkerOptions options = new OMarkerOptions();
        options.setPosition(latLng);
        options.setAnchorCenter();
        options.setZIndex(300);
        View markView = LayoutInflater.from(AbsBaseApplication.getContext())
                .inflate(com.landalio.mapmark.R.layout.view_marker_total_length, null);
        TextView tv_value_north = markView.findViewById(com.landalio.mapmark.R.id.tv_value_north);
        TextView tv_value_south = markView.findViewById(com.landalio.mapmark.R.id.tv_value_south);
        if (notShowTotalValue) {
            tv_value_south.setVisibility(View.GONE);
            tv_value_north.setVisibility(View.GONE);
        } else {
            if (bearing > 90 && bearing < 270) {
                tv_value_south.setText(FormatMapUtil.formatDistance(totalDistance));
                tv_value_south.setVisibility(View.VISIBLE);
                tv_value_north.setVisibility(View.INVISIBLE);
            } else {
                tv_value_north.setText(FormatMapUtil.formatDistance(totalDistance));
                tv_value_north.setVisibility(View.VISIBLE);
                tv_value_south.setVisibility(View.INVISIBLE);
            }
        }
        options.setIcon(OBitmapDescriptorFactory.fromView(markView));
        return options;
    }

    /**
     * Unlike the other markers it sets no anchor or z-index, leaving the library's defaults; the
     * area text comes from FormatMapUtil.formatArea.
     */
    public static OMarkerOptions areaMarkerOptions(OLatLng latLng, double area) {
        OMarkerOptions options = new OMarkerOptions();
        options.setPosition(latLng);
        View markView = LayoutInflater.from(AbsBaseApplication.getContext())
                .inflate(com.landalio.mapmark.R.layout.view_marker_area, null);
        TextView tv_value = markView.findViewById(com.landalio.mapmark.R.id.tv_value);
        tv_value.setText(FormatMapUtil.formatArea(area));
        options.setIcon(OBitmapDescriptorFactory.fromView(markView));
        return options;
    }
}
