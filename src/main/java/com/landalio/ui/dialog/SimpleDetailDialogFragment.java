/*
 * Shows a detail panel for one map object: a saved drawing (mark, line or area), a search POI, a
 * world city or a plain coordinate. The caller picks the kind by calling one setter before the
 * view exists. The setter records detailType and the object, and onViewCreated then fills the
 * views through the matching show method and sets which action buttons appear. Edit and navigation
 * clicks start the animated dismiss and hand the stored object back through IDetailDialogListener.
 * Share goes to IShareDrawListener, and tapping the coordinate text copies it to the clipboard.
 */
package com.landalio.ui.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.landalio.bean.CoordinateBean;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbWorldCity;
import com.landalio.enums.DrawType;
import com.landalio.enums.TypeSDetail;
import com.landalio.listener.IDetailDialogListener;
import com.landalio.listener.IShareDrawListener;
import com.landalio.manager.CopyManager;
import com.landalio.manager.MapCommonManager;
import com.landalio.manager.MapDrawManager;
import com.landalio.manager.MapOptionConfig;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreCoordinateConfig;
import com.landalio.ui.fragment.MyMarksFragment;
import com.landalio.units.GoNavUtil;
import com.base.ui.AbsBaseDialogFragment;
import com.base.units.AnimationUtils;
import com.base.units.StringUtil;
import com.lib.location.search.utils.SearchPointHelper;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;
import com.lib.map.utils.CoordinateTransformUtil;
import com.lib.map.utils.FormatMapUtil;
import com.lib.map.utils.SphericalUtil;

/**
 * 地图展示对象详情 Dialog
 */
public final class SimpleDetailDialogFragment extends AbsBaseDialogFragment {

    /**
     * View references are bound in onViewCreated and are null before that, so the public setters
     * check them before touching a button.
     */
    private ImageView typeIcon, navigationButton, shareButton;
    private TextView titleText, descText, latLonText, distanceText, drawValueText, createTimeText;

    /**
     * detailListener is called without a null check on edit and navigation clicks, so it must be
     * supplied; shareListener may be null and is then skipped.
     */
    private IDetailDialogListener detailListener;
    private IShareDrawListener shareListener;

    /**
     * Set by whichever setter ran last and decides which object field is read. Earlier object
     * fields are not cleared, but only the one matching detailType is used.
     */
    private TypeSDetail detailType;

    /**
     * 绘制内容
     */
    private TbDrawInfo drawInfo;

    private PoiItem poiItem;

    /**
     * 世界城市
     */
    private TbWorldCity worldCity;

    private CoordinateBean coordinateBean;

    /**
     * Listeners are kept only in fields, not in the arguments Bundle, so they exist only on this
     * instance.
     */
    public static SimpleDetailDialogFragment newInstance(IDetailDialogListener detailListener,
            IShareDrawListener shareListener) {
        SimpleDetailDialogFragment dialogFragment = new SimpleDetailDialogFragment();
        dialogFragment.detailListener = detailListener;
        dialogFragment.shareListener = shareListener;
        return dialogFragment;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_simple_detail_dialog;
    }

    /**
     * True while the hide animation runs, so a second dismiss call returns early and super.dismiss
     * runs once per animation.
     */
    private boolean dismissing;

    @Override public void dismiss() {
        if (dismissing) return;
        dismissing = true;
        // The flag is reset before the real dismiss so that a later show and dismiss cycle works
        // again.
        AnimationUtils.hideWithAnimation(contentView, () -> {
            dismissing = false;
            SimpleDetailDialogFragment.super.dismiss();
        });
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                editDetail();
                break;
            case R.id.iv_navigation:
                // Without any navigation app the dialog stays open and only a toast is shown.
                if (GoNavUtil.isNoNavAppInstalled()) {
                    showToast(R.string.uninstall_naviagtion);
                    return;
                }
                // The hide is started before the object is handed to the listener. WORLD_CITY has
                // no branch here, matching its hidden navigation button.
                dismiss();
                if (TypeSDetail.DRAW_INFO == detailType) {
                    detailListener.onObjectDetail(drawInfo);
                } else if (TypeSDetail.POI_ITEM == detailType) {
                    detailListener.onObjectDetail(poiItem);
                } else if (TypeSDetail.CORDINATE == detailType) {
                    detailListener.onObjectDetail(coordinateBean);
                }
                break;
            case R.id.iv_share:
                if (shareListener != null) {
                    // Always passes the drawing field, because the share button is only made
                    // visible for DRAW_INFO.
                    shareListener.onDrawShared(drawInfo);
                }
                break;
            case R.id.tv_ll:
                // Copies the text exactly as displayed, including whatever the coordinate format
                // string adds around the numbers.
                CopyManager.getInstance().copyText(latLonText.getText().toString());
                showToast(R.string.copy_lon_lat);
                break;
        }
    }

    /**
     * 打开编辑页面
     */
    private void editDetail() {
        // For drawings the object itself is not passed on: MapDrawManager must first succeed in
        // selectDrawFromMarker, and only its current draw type is forwarded. The other kinds also
        // require their object to be non-null.
        dismiss();
        if (TypeSDetail.DRAW_INFO == detailType) {
            if (MapDrawManager.getInstance()
                    .selectDrawFromMarker()) {
                detailListener.onDrawTypeDetail(MapDrawManager.getInstance()
                        .getDrawType());
            }
        } else if (TypeSDetail.POI_ITEM == detailType && poiItem != null) {
            detailListener.onPoiItemDetail(poiItem);
        } else if (TypeSDetail.WORLD_CITY == detailType && worldCity != null) {
            detailListener.onWorldCityDetail(worldCity);
        } else if (TypeSDetail.CORDINATE == detailType && coordinateBean != null) {
            detailListener.onCoordinateDetail(coordinateBean);
        }
    }

    /**
     * Binds views and click handlers, then renders by detailType. If no setter was called or the
     * object is null, no branch runs and the layout's defaults stay.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        typeIcon = view.findViewById(R.id.iv_type);
        navigationButton = view.findViewById(R.id.iv_navigation);
        shareButton = view.findViewById(R.id.iv_share);
        titleText = view.findViewById(R.id.tv_mk_title);
        descText = view.findViewById(R.id.tv_mk_desc);
        latLonText = view.findViewById(R.id.tv_ll);
        distanceText = view.findViewById(R.id.tv_distance);
        drawValueText = view.findViewById(R.id.tv_draw_v);
        createTimeText = view.findViewById(R.id.tv_mk_create_time);
        view.findViewById(R.id.iv_edit)
                .setOnClickListener(this);
        latLonText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        navigationButton.setOnClickListener(this);

        // Button visibility: a drawing shows navigation and share, a POI and a coordinate show
        // navigation only, and a world city shows neither.
        if (TypeSDetail.DRAW_INFO == detailType && drawInfo != null) {
            showDrawInfo(drawInfo);
            navigationButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        } else if (TypeSDetail.POI_ITEM == detailType && poiItem != null) {
            showPoiItem(poiItem);
            navigationButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        } else if (TypeSDetail.WORLD_CITY == detailType && worldCity != null) {
            showWorldCity(worldCity);
            navigationButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        } else if (TypeSDetail.CORDINATE == detailType && coordinateBean != null) {
            showCoordinate(coordinateBean);
            navigationButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before the view is created to take effect on content. Afterwards it only
     * updates the share button and does not redraw the details.
     */
    public void setDrawInfo(TbDrawInfo drawInfo) {
        this.detailType = TypeSDetail.DRAW_INFO;
        this.drawInfo = drawInfo;
        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the share icon between its in-progress and normal images; it does nothing before
     * the view exists.
     */
    public void setSharing(boolean isSharing) {
        if (shareButton != null) {
            shareButton.setImageResource(
                    isSharing ? R.drawable.browse_share_ing : R.drawable.browse_share);
        }
    }

    /**
     * Converts the point into the coordinate system chosen in SharePreCoordinateConfig before
     * display. A GCJ02 point with any other preference becomes WGS84; a non-GCJ02 point with a
     * non-WGS84 preference becomes GCJ02. The label format is GCJ02 only when the preference is
     * GCJ02, otherwise WGS84, with six decimal places.
     */
    public void showLatLng(OLatLng point) {
        if (point == null) {
            return;
        }
        CsysTypeLatLng latLngCsysType =
                SharePreCoordinateConfig.getInstance()
                        .getCsysType();
        if (CsysTypeLatLng.GCJ02 == point.getCsysType()) {
            if (CsysTypeLatLng.GCJ02 != latLngCsysType) {
                // The returned array is [longitude, latitude], so index 1 goes first into OLatLng,
                // whose constructor takes latitude first.
                double[] lonLat =
                        CoordinateTransformUtil.gcj02ToWgs84(point.getLongitude(), point.getLatitude());
                point = new OLatLng(lonLat[1], lonLat[0], CsysTypeLatLng.WGS84);
            }
        } else if (CsysTypeLatLng.WGS84 != latLngCsysType) {
            point = point.toGcj02();
        }
        latLonText.setText(String.format(getString(
                CsysTypeLatLng.GCJ02 == latLngCsysType ?
                        R.string.f_gcj02_t :
                        R.string.f_wgs84_t), FormatMapUtil.formatSixDecimal(point.getLongitude()),
                FormatMapUtil.formatSixDecimal(point.getLatitude())));
        latLonText.setVisibility(View.VISIBLE);
    }

    /**
     * Renders a drawing by comparing its type byte with DrawType values. Coordinates are hidden
     * first and only marks show them again through showLatLng, using the first point. Lines show
     * total length and areas show area over the whole point list. Distance also reads the first
     * point, so the point list must not be empty.
     */
    private void showDrawInfo(TbDrawInfo draw) {
        setSharing(StringUtil.isNotEmpty(draw.getShareId()));
        byte drawTypeValue = draw.getType();
        drawValueText.setVisibility(View.VISIBLE);
        latLonText.setVisibility(View.GONE);
        if (DrawType.MARK.getValue() == drawTypeValue) {
            MyMarksFragment.setIconImage(typeIcon,
                    drawInfo.getResDrawIconValue());
            // A radius of zero or less hides the value row instead of showing "0".
            if (draw.getRadiusM() > 0) {
                drawValueText.setCompoundDrawables(getRadiusIcon(), null, null, null);
                drawValueText.setText(
                        FormatMapUtil.formatDistance(draw.getRadiusM()));
            } else {
                drawValueText.setVisibility(View.GONE);
            }
            showLatLng(draw.getPositionPointList()
                    .get(0));
        } else if (DrawType.LINE.getValue() == drawTypeValue) {
            typeIcon.setImageResource(R.drawable.side_path);
            drawValueText.setCompoundDrawables(getRangingIcon(), null, null, null);
            drawValueText.setText(FormatMapUtil.formatDistance(
                    SphericalUtil.computeLength(draw.getPositionPointList())));
        } else if (DrawType.AREA.getValue() == drawTypeValue) {
            typeIcon.setImageResource(R.drawable.side_area);
            drawValueText.setCompoundDrawables(getAreaIcon(), null, null, null);
            drawValueText.setText(FormatMapUtil.formatArea(
                    SphericalUtil.area(draw.getPositionPointList())));
        }
        // Distance is measured from the current location to the first point; without a location
        // fix a placeholder string is shown.
        if (MapCommonManager.getInstance()
                .hasLocation()) {
            distanceText.setText(FormatMapUtil.formatDistance(
                    MapCommonManager.getInstance()
                            .distanceFromLocation(
                                    draw.getPositionPointList()
                                            .get(0))));
        } else {
            distanceText.setText(R.string.unlocation);
        }
        if (StringUtil.isNotEmpty(draw.getTitle())) {
            titleText.setText(draw.getTitle());
        } else {
            // An empty title falls back to a shared placeholder string; an empty description hides
            // that view instead.
            titleText.setText(com.lib.http.R.string.str__);
        }
        if (StringUtil.isNotEmpty(draw.getDesc())) {
            descText.setText(draw.getDesc());
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        createTimeText.setVisibility(View.VISIBLE);
        createTimeText.setText(draw.getDateTimes());
    }

    /**
     * Cached lazily per fragment. Bounds are set from the minimum size because
     * setCompoundDrawables draws using the drawable's own bounds, and without them the icon would
     * not appear.
     */
    private Drawable radiusIcon, rangingIcon, areaIcon;

    private Drawable getAreaIcon() {
        if (this.areaIcon == null) {
            this.areaIcon =
                    getResources().getDrawable(R.drawable.browse_area_m);
            this.areaIcon.setBounds(0, 0, areaIcon.getMinimumWidth(),
                    areaIcon.getMinimumHeight());
        }
        return this.areaIcon;
    }

    private Drawable getRangingIcon() {
        if (this.rangingIcon == null) {
            this.rangingIcon =
                    getResources().getDrawable(R.drawable.browse_ranging_m);
            this.rangingIcon.setBounds(0, 0, rangingIcon.getMinimumWidth(),
                    rangingIcon.getMinimumHeight());
        }
        return this.rangingIcon;
    }

    private Drawable getRadiusIcon() {
        if (this.radiusIcon == null) {
            this.radiusIcon =
                    getResources().getDrawable(R.drawable.browse_radius);
            this.radiusIcon.setBounds(0, 0, this.radiusIcon.getMinimumWidth(),
                    this.radiusIcon.getMinimumHeight());
        }
        return this.radiusIcon;
    }

    /**
     * Records a POI and hides sharing, which is only offered for drawings.
     */
    public void setPoiItem(PoiItem poiItem) {
        this.detailType = TypeSDetail.POI_ITEM;
        this.poiItem = poiItem;
        if (shareButton != null) {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both share and navigation at once if the view already exists, since a world city
     * offers neither action.
     */
    public void setWorldCity(TbWorldCity worldCity) {
        this.detailType = TypeSDetail.WORLD_CITY;
        this.worldCity = worldCity;
        if (shareButton != null) {
            shareButton.setVisibility(View.GONE);
        }
        if (navigationButton != null) {
            navigationButton.setVisibility(View.GONE);
        }
    }

    /**
     * A POI has no value or create-time row; its distance is computed only when the current
     * location is known.
     */
    private void showPoiItem(PoiItem poiItem) {
        typeIcon.setImageResource(R.drawable.list_mark_not);
        titleText.setText(poiItem.getTitle());
        descText.setText(SearchPointHelper.getPoiDescription(poiItem));
        descText.setVisibility(View.VISIBLE);
        drawValueText.setVisibility(View.GONE);
        createTimeText.setVisibility(View.GONE);
        if (MapCommonManager.getInstance()
                .hasLocation()) {
            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
            // POI coordinates are treated as GCJ02 when built into the point used for the
            // distance.
            OLatLng geoPoint = new OLatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude(),
                    CsysTypeLatLng.GCJ02);
            distanceText.setText(FormatMapUtil.formatDistance(
                    MapCommonManager.getInstance()
                            .distanceFromLocation(geoPoint)));
        } else {
            distanceText.setText(R.string.unlocation);
        }
    }

    /**
     * Records a coordinate and hides sharing; navigation remains available for it.
     */
    public void setCoordinate(CoordinateBean coordinateBean) {
        this.detailType = TypeSDetail.CORDINATE;
        this.coordinateBean = coordinateBean;
        if (shareButton != null) {
            shareButton.setVisibility(View.GONE);
        }
    }

    private void showWorldCity(TbWorldCity worldCity) {
        typeIcon.setImageResource(R.drawable.list_mark_not);
        titleText.setText(worldCity.getTitle());
        descText.setText(worldCity.getLvDesc());
        descText.setVisibility(View.VISIBLE);
        drawValueText.setVisibility(View.GONE);
        createTimeText.setVisibility(View.GONE);
        if (MapCommonManager.getInstance()
                .hasLocation()) {
            distanceText.setText(FormatMapUtil.formatDistance(
                    MapCommonManager.getInstance()
                            .distanceFromLocation(worldCity.getPoint())));
        } else {
            distanceText.setText(R.string.unlocation);
        }
    }

    /**
     * Uses the configured position-mark icon, the address as title and the formatted coordinate
     * string as description.
     */
    private void showCoordinate(CoordinateBean coordinateBean) {
        typeIcon.setImageResource(MapOptionConfig.positionMarkIcon);
        titleText.setText(coordinateBean.getAddress());
        descText.setText(coordinateBean.getXyStr());
        descText.setVisibility(View.VISIBLE);
        drawValueText.setVisibility(View.GONE);
        createTimeText.setVisibility(View.GONE);
        if (MapCommonManager.getInstance()
                .hasLocation()) {
            distanceText.setText(FormatMapUtil.formatDistance(
                    MapCommonManager.getInstance()
                            .distanceFromLocation(coordinateBean.getPoint())));
        } else {
            distanceText.setText(R.string.unlocation);
        }
    }

}
