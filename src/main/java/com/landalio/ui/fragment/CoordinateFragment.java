/*
 * Lets the user enter a coordinate as decimal degrees or as degree/minute/second fields, in GCJ-02
 * or WGS-84. A committed entry places a marker through MapCommonManager and asks
 * ReverseGeocodingHelper for its address. displayPoint fills both input forms; the mode only
 * decides which form is visible, and a mode switch converts the visible fields into the hidden
 * ones. The keyboard Done action validates the decimal pair, while Next steps through the DMS
 * fields and commits once all six pass. The address comes back through onReverseGeocoded, which
 * stores it in coordinateBean and redraws the marker. Mode and coordinate system are persisted in
 * SharePreCoordinateConfig.
 */
package com.landalio.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalio.bean.CoordinateBean;
import com.landalio.manager.MapCommonManager;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreCoordinateConfig;
import com.base.helper.MobEventStat;
import com.base.ui.AbsBaseFragment;
import com.base.units.AnimationUtils;
import com.base.units.EditTextKeySetting;
import com.base.units.StringUtil;
import com.base.units.TypeCast;
import com.base.view.AToast;
import com.lib.location.search.bean.SearchCityBean;
import com.lib.location.search.location.IReverseGeocodingLietener;
import com.lib.location.search.location.ReverseGeocodingHelper;
import com.lib.map.base.MapConfig;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;
import com.lib.map.utils.CoordinateTransformUtil;
import com.lib.map.utils.FormatMapUtil;

/**
 * 坐标定位碎片
 * <p>
 * 1.度分秒(DMS)与十进制(DDD)切换
 * <p>
 * 2.GCJ-02与WGS-84切换
 * <p>
 * 3.经纬度与地址反查
 */
public final class CoordinateFragment extends AbsBaseFragment implements
        TextView.OnEditorActionListener, IReverseGeocodingLietener {
    /**
     * Shows the reverse-geocoded address; reset to unknown_places whenever an edit is submitted.
     */
    private TextView addressView;
    // 十进制
    private EditText longitudeEdit, latitudeEdit;
    // 度分秒
    private View lonDegreeLayout, latDegreeLayout;
    private EditText lonDegreeEdit, lonMinuteEdit, lonSecondEdit;
    private EditText latDegreeEdit, latMinuteEdit, latSecondEdit;
    private ImageView changeTypeIcon;
    private TextView gcj02Text, wgs84Text;

    /**
     * Created in onViewCreated and passed to MapCommonManager each time the marker is drawn;
     * carries the point, the address and the input type.
     */
    private CoordinateBean coordinateBean;

    /**
     * Last committed or displayed point, kept in coordSystem once displayPoint has run. It stays
     * null while the map center is null.
     */
    private OLatLng point;
    /**
     * True shows the decimal fields and false shows the degree/minute/second rows.
     */
    private boolean decimalMode = true;// 真: 十进制录入, 否: 度分秒录入
    /**
     * Default only; onViewCreated replaces it with the saved system.
     */
    private CsysTypeLatLng coordSystem = CsysTypeLatLng.GCJ02;// 坐标系

    /**
     * 度分秒输入行经纬度角度校准
     *
     * @param textView 当前文本框
     */
    private boolean validateDmsField(TextView textView) {
        if (textView == latDegreeEdit) {
            // An out-of-range degree makes the commit show the range error and return false, so
            // the action is consumed.
            if (!commitLatitudeDms(true)) return true;
            latMinuteEdit.requestFocus(latMinuteEdit.getText().toString().trim().length());
        } else if (textView == latMinuteEdit) {
            int minute = TypeCast.parseInt(latMinuteEdit.getText().toString().trim());
            // A failing minute or second shows a message and consumes the action.
            if (!MapConfig.isValidMinute(minute)) {
                showMessage(R.string.error_minute);
                return true;
            }
            commitLatitudeDms(false);
        } else if (textView == latSecondEdit) {
            double second = TypeCast.parseDouble(latSecondEdit.getText().toString().trim(), 0);
            if (!MapConfig.isValidSecond(second)) {
                showMessage(R.string.error_second);
                return true;
            }
            commitLatitudeDms(false);
        } else if (textView == lonDegreeEdit) {
            if (!commitLongitudeDms(true)) return true;
            lonMinuteEdit.requestFocus(lonMinuteEdit.getText().toString().trim().length());
        } else if (textView == lonMinuteEdit) {
            int minute = TypeCast.parseInt(lonMinuteEdit.getText().toString().trim());
            if (!MapConfig.isValidMinute(minute)) {
                showMessage(R.string.error_minute);
                return true;
            }
            commitLatitudeDms(false);
        } else if (textView == lonSecondEdit) {
            double second = TypeCast.parseDouble(lonSecondEdit.getText().toString().trim(), 0);
            if (!MapConfig.isValidSecond(second)) {
                showMessage(R.string.error_second);
                return true;
            }
            commitLatitudeDms(false);
        }
        return false;
    }

    /**
     * 十进制输入校验
     *
     * @param textView 当前文本框
     */
    private boolean validateDecimalField(TextView textView) {
        if (textView == latitudeEdit) {
            double latitude = TypeCast.parseDouble(latitudeEdit.getText().toString().trim(), Double.NaN);
            if (!MapConfig.isValidLatitude(latitude)) {
                showMessage(R.string.error_latitude_range);
                return true;
            }
            double longitude = TypeCast.parseDouble(longitudeEdit.getText().toString().trim(), Double.NaN);
            if (MapConfig.isValidLongitude(longitude)) {
                point = new OLatLng(latitude, longitude, coordSystem);
                coordinateBean.setPoint(point);
                MapCommonManager.getInstance().showCoordinateMarker(coordinateBean);
                ReverseGeocodingHelper.getInstance().fetchAddress(point);
            }
        } else if (textView == longitudeEdit) {
            double longitude = TypeCast.parseDouble(longitudeEdit.getText().toString().trim(), Double.NaN);
            if (!MapConfig.isValidLongitude(longitude)) {
                showMessage(R.string.error_longitude_range);
                return true;
            }
            double latitude = TypeCast.parseDouble(latitudeEdit.getText().toString().trim(), Double.NaN);
            if (MapConfig.isValidLatitude(latitude)) {
                point = new OLatLng(latitude, longitude, coordSystem);
                coordinateBean.setPoint(point);
                MapCommonManager.getInstance().showCoordinateMarker(coordinateBean);
                ReverseGeocodingHelper.getInstance().fetchAddress(point);
            }
        }
        return false;
    }

    /**
     * 切换坐标录入模式
     *
     * @param isLatLngType 真: 十进制， 否: 度分秒
     */
    private void switchInputMode(boolean isLatLngType) {
        // Only visibility and the toggle icon change here; field contents are converted by onClick
        // before this is called.
        if (isLatLngType) {// 十进制
            longitudeEdit.setVisibility(View.VISIBLE);
            latitudeEdit.setVisibility(View.VISIBLE);
            lonDegreeLayout.setVisibility(View.GONE);
            latDegreeLayout.setVisibility(View.GONE);
        } else {
            longitudeEdit.setVisibility(View.GONE);
            latitudeEdit.setVisibility(View.GONE);
            lonDegreeLayout.setVisibility(View.VISIBLE);
            latDegreeLayout.setVisibility(View.VISIBLE);
        }
        changeTypeIcon.setImageResource(isLatLngType ? R.drawable.page_cutover_1 : R.drawable.page_cutover_2);
        // Stores the field, not the parameter. Every caller passes decimalMode, so the two match.
        coordinateBean.setLatLonType(decimalMode);
    }

    public static CoordinateFragment newInstance() {
        return new CoordinateFragment();
    }

    /**
     * 十进制录入监听
     */
    private void bindDecimalListeners() {
        EditTextKeySetting.setupDecimalKeyboard(latitudeEdit);
        EditTextKeySetting.setupDecimalKeyboard(longitudeEdit);
        latitudeEdit.setOnEditorActionListener(this);
        longitudeEdit.setOnEditorActionListener(this);
    }

    /**
     * 度分秒录入监听
     */
    private void bindDmsLatitudeListeners() {
        // Only the degree field gets the degree keyboard setup.
        EditTextKeySetting.setupDegreeKeyboard(latDegreeEdit);
        latDegreeEdit.setOnEditorActionListener(this);
        latMinuteEdit.setOnEditorActionListener(this);
        latSecondEdit.setOnEditorActionListener(this);
    }

    private void bindDmsLongitudeListeners() {
        EditTextKeySetting.setupDegreeKeyboard(lonDegreeEdit);
        lonDegreeEdit.setOnEditorActionListener(this);
        lonMinuteEdit.setOnEditorActionListener(this);
        lonSecondEdit.setOnEditorActionListener(this);
    }

    /**
     * 同步度分秒更新十进制
     */
    private void syncDmsToDecimal() {
        // 纬度
        int latitude = TypeCast.parseInt(latDegreeEdit.getText().toString().trim());
        if (MapConfig.isValidLatitude(latitude)) {
            latitudeEdit.setText(latitude + "");
            int latMinute = TypeCast.parseInt(latMinuteEdit.getText().toString().trim());
            if (MapConfig.isValidMinute(latMinute)) {
                double latSecond = TypeCast.parseDouble(latSecondEdit.getText().toString().trim(), 0);
                // The longitude slots are zeros because only getRoundedLatitude is read.
                latitudeEdit.setText(new OLatLng(latitude, latMinute, latSecond, 0, 0, 0, coordSystem).getRoundedLatitude() + "");
            }
        } else {
            latitudeEdit.setText("");
        }
        // 经度
        int longitude = TypeCast.parseInt(lonDegreeEdit.getText().toString().trim());
        if (MapConfig.isValidLongitude(longitude)) {
            longitudeEdit.setText(longitude + "");
            int lonMinute = TypeCast.parseInt(lonMinuteEdit.getText().toString().trim());
            if (MapConfig.isValidMinute(lonMinute)) {
                double lonSecond = TypeCast.parseDouble(lonSecondEdit.getText().toString().trim(), 0);
                // The latitude slots are zeros because only getRoundedLongitude is read.
                longitudeEdit.setText(new OLatLng(0, 0, 0, longitude, lonMinute, lonSecond, coordSystem).getRoundedLongitude() + "");
            }
        } else {
            longitudeEdit.setText("");
        }
    }

    /**
     * 初始化当前屏幕居中位置
     */
    private void initCurrentLocation() {
        // The listener is registered before any fetch, so the reply for the map center reaches
        // onReverseGeocoded. With a null center nothing is shown and point stays null.
        ReverseGeocodingHelper.getInstance().setListener(this);
        point = MapCommonManager.getInstance().getMapCenter();
        if (null != point) {
            displayPoint(point);
            coordinateBean.setPoint(point);
            MapCommonManager.getInstance().showCoordinateMarker(coordinateBean);
            ReverseGeocodingHelper.getInstance().fetchAddress(point);
        }
    }

    /**
     * 同步十进制更新度分秒
     */
    private void syncDecimalToDms() {
        // Each axis is converted on its own, with the other axis set to 0, and OLatLng's text
        // accessors supply the DMS pieces. An invalid or empty value clears the three DMS fields
        // of that axis.
        double latitude = TypeCast.parseDouble(latitudeEdit.getText().toString().trim(), Double.NaN);
        if (MapConfig.isValidLatitude(latitude)) {
            OLatLng latitudePoint = new OLatLng(latitude, 0, coordSystem);
            latDegreeEdit.setText(latitudePoint.latDegreeText());
            latMinuteEdit.setText(latitudePoint.latMinuteText());
            latSecondEdit.setText(latitudePoint.latSecondText());
        } else {
            latDegreeEdit.setText("");
            latMinuteEdit.setText("");
            latSecondEdit.setText("");
        }

        double longitude = TypeCast.parseDouble(longitudeEdit.getText().toString().trim(), Double.NaN);
        if (MapConfig.isValidLongitude(longitude)) {
            OLatLng longitudePoint = new OLatLng(0, longitude, coordSystem);
            lonDegreeEdit.setText(longitudePoint.lonDegreeText());
            lonMinuteEdit.setText(longitudePoint.lonMinuteText());
            lonSecondEdit.setText(longitudePoint.lonSecondText());
        } else {
            lonDegreeEdit.setText("");
            lonMinuteEdit.setText("");
            lonSecondEdit.setText("");
        }
    }

    /**
     * GCJ-02
     */
    private void selectGcj02() {
        // Updates the segment backgrounds, saves the choice and re-renders point in the new system
        // through displayPoint. The marker and coordinateBean are not touched, and with a null
        // point only the buttons and the preference change.
        gcj02Text.setBackgroundResource(R.drawable.bg_coordinate_select_left);
        wgs84Text.setBackgroundResource(R.drawable.bg_coordinate_uns_right);
        coordSystem = CsysTypeLatLng.GCJ02;
        SharePreCoordinateConfig.getInstance().setCsysType(coordSystem);
        displayPoint(point);
    }

    /**
     * WGS-84
     */
    private void selectWgs84() {
        // Mirror of selectGcj02 for WGS-84.
        gcj02Text.setBackgroundResource(R.drawable.bg_coordinate_uns_left);
        wgs84Text.setBackgroundResource(R.drawable.bg_coordinate_select_right);
        coordSystem = CsysTypeLatLng.WGS84;
        SharePreCoordinateConfig.getInstance().setCsysType(coordSystem);
        displayPoint(point);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_change_type == id) {
            // Converts from the fields visible now into the ones about to appear. This must happen
            // before decimalMode is flipped and the layout switched. The new mode is then
            // persisted.
            if (decimalMode) {
                AToast.show(R.string.dms);
                syncDecimalToDms();
            } else {
                AToast.show(R.string.ddd);
                syncDmsToDecimal();
            }
            decimalMode = !decimalMode;
            switchInputMode(decimalMode);
            SharePreCoordinateConfig.getInstance().setLatLngType(decimalMode);
        } else if (R.id.tv_gcj02 == id) {
            AToast.show(R.string.notes_gcj02);
            selectGcj02();
        } else if (R.id.tv_wgs84 == id) {
            AToast.show(R.string.notes_wgs84);
            selectWgs84();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The enter animation and the page event run each time the view is created.
        rootView = inflater.inflate(R.layout.fragment_input_coordinate, container, false);
        AnimationUtils.playEnterAnimation(rootView);
        MobEventStat.onEvent("COORDINATE_FRAGMENT");
        return rootView;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Whichever validator runs, the address label is reset first because a new entry is being
        // submitted. Other action ids return false and are left to the system.
        if (EditorInfo.IME_ACTION_DONE == actionId) {// done(6)
            addressView.setText(R.string.unknown_places);
            return validateDecimalField(textView);
        } else if (EditorInfo.IME_ACTION_NEXT == actionId) {// next(5)
            addressView.setText(R.string.unknown_places);
            return validateDmsField(textView);
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // coordinateBean must exist before switchInputMode, which writes the input type into it.
        coordinateBean = new CoordinateBean();
        addressView = view.findViewById(R.id.tv_address);
        longitudeEdit = view.findViewById(R.id.et_longitude);
        latitudeEdit = view.findViewById(R.id.et_latitude);
        lonDegreeLayout = view.findViewById(R.id.lay_degree_lon);
        latDegreeLayout = view.findViewById(R.id.lay_degree_lat);
        lonDegreeEdit = view.findViewById(R.id.et_lon_d);
        lonMinuteEdit = view.findViewById(R.id.et_lon_m);
        lonSecondEdit = view.findViewById(R.id.et_lon_s);
        latDegreeEdit = view.findViewById(R.id.et_lat_d);
        latMinuteEdit = view.findViewById(R.id.et_lat_m);
        latSecondEdit = view.findViewById(R.id.et_lat_s);
        changeTypeIcon = view.findViewById(R.id.iv_change_type);
        gcj02Text = view.findViewById(R.id.tv_gcj02);
        wgs84Text = view.findViewById(R.id.tv_wgs84);
        changeTypeIcon.setOnClickListener(this);
        gcj02Text.setOnClickListener(this);
        wgs84Text.setOnClickListener(this);
        decimalMode = SharePreCoordinateConfig.getInstance().isLatLngType();
        switchInputMode(decimalMode);
        coordSystem = SharePreCoordinateConfig.getInstance().getCsysType();
        // point is still null here, so selectWgs84 only sets the buttons and the preference.
        // initCurrentLocation then shows the map center already converted into the saved system.
        if (coordSystem == CsysTypeLatLng.WGS84) {
            selectWgs84();
        }
        initCurrentLocation();

        // Editor listeners are attached only after the fields have been filled in code.
        bindDecimalListeners();
        bindDmsLatitudeListeners();
        bindDmsLongitudeListeners();
    }

    /**
     * 提交经度度分秒
     */
    private boolean commitLongitudeDms(boolean isDegreeInput) {
        int lonDegree = TypeCast.parseInt(lonDegreeEdit.getText().toString().trim());
        if (!MapConfig.isValidLongitude(lonDegree)) {
            if (isDegreeInput) {
                showMessage(R.string.error_longitude_range);
            }
            return false;
        }

        int latDegree = TypeCast.parseInt(latDegreeEdit.getText().toString().trim());
        if (!MapConfig.isValidLatitude(latDegree)) {
            return true;
        }

        int latMinute = TypeCast.parseInt(latMinuteEdit.getText().toString().trim());
        int lonMinute = TypeCast.parseInt(lonMinuteEdit.getText().toString().trim());
        if (!MapConfig.isValidMinute(latMinute) || !MapConfig.isValidMinute(lonMinute)) {
            return true;
        }

        double latSecond = TypeCast.parseDouble(latSecondEdit.getText().toString().trim(), 0);
        double lonSecond = TypeCast.parseDouble(lonSecondEdit.getText().toString().trim(), 0);
        if (!MapConfig.isValidSecond(latSecond) || !MapConfig.isValidSecond(lonSecond)) {
            return true;
        }

        point = new OLatLng(latDegree, latMinute, latSecond, lonDegree, lonMinute, lonSecond, coordSystem);
        coordinateBean.setPoint(point);
        MapCommonManager.getInstance().showCoordinateMarker(coordinateBean);
        ReverseGeocodingHelper.getInstance().fetchAddress(point);
        return true;
    }

    /**
     * 提交纬度度分秒
     */
    private boolean commitLatitudeDms(boolean isDegreeInput) {
        int latDegree = TypeCast.parseInt(latDegreeEdit.getText().toString().trim());
        if (!MapConfig.isValidLatitude(latDegree)) {
            if (isDegreeInput) {
                showMessage(R.string.error_latitude_range);
            }
            return false;
        }

        int lonDegree = TypeCast.parseInt(lonDegreeEdit.getText().toString().trim());
        if (!MapConfig.isValidLongitude(lonDegree)) {
            return true;
        }

        int latMinute = TypeCast.parseInt(latMinuteEdit.getText().toString().trim());
        int lonMinute = TypeCast.parseInt(lonMinuteEdit.getText().toString().trim());
        if (!MapConfig.isValidMinute(latMinute) || !MapConfig.isValidMinute(lonMinute)) {
            return true;
        }

        double latSecond = TypeCast.parseDouble(latSecondEdit.getText().toString().trim(), 0);
        double lonSecond = TypeCast.parseDouble(lonSecondEdit.getText().toString().trim(), 0);
        if (!MapConfig.isValidSecond(latSecond) || !MapConfig.isValidSecond(lonSecond)) {
            return true;
        }

        point = new OLatLng(latDegree, latMinute, latSecond, lonDegree, lonMinute, lonSecond, coordSystem);
        coordinateBean.setPoint(point);
        MapCommonManager.getInstance().showCoordinateMarker(coordinateBean);
        ReverseGeocodingHelper.getInstance().fetchAddress(point);
        return true;
    }

    /**
     * 展示坐标
     *
     * @param latLng 经纬点
     */
    public void displayPoint(OLatLng latLng) {
        if (null == latLng) return;

        if (CsysTypeLatLng.GCJ02 == latLng.getCsysType()) {
            if (CsysTypeLatLng.GCJ02 == coordSystem) {
                point = latLng;
            } else {
                // The util takes and returns longitude first, while OLatLng takes latitude first,
                // hence the swapped indexes.
                double[] lonLat = CoordinateTransformUtil.gcj02ToWgs84(latLng.getLongitude(), latLng.getLatitude());
                point = new OLatLng(lonLat[1], lonLat[0], CsysTypeLatLng.WGS84);
            }
        } else {
            if (CsysTypeLatLng.WGS84 == coordSystem) {
                point = latLng;
            } else {
                point = latLng.toGcj02();
            }
        }
        longitudeEdit.setText(FormatMapUtil.formatSixDecimal(point.getLongitude()));
        latitudeEdit.setText(FormatMapUtil.formatSixDecimal(point.getLatitude()));
        latDegreeEdit.setText(point.latDegreeText());
        latMinuteEdit.setText(point.latMinuteText());
        latSecondEdit.setText(point.latSecondText());
        lonDegreeEdit.setText(point.lonDegreeText());
        lonMinuteEdit.setText(point.lonMinuteText());
        lonSecondEdit.setText(point.lonSecondText());
    }

    @Override
    public void onReverseGeocoded(SearchCityBean searchCityBean) {
        // A null result, a failed result, or an address that StringUtil.isEmpty2 rejects shows
        // unknown_places. The label text is then copied into coordinateBean, and the marker is
        // redrawn with it.
        if (null == searchCityBean || !searchCityBean.resultSuccess()) {
            addressView.setText(R.string.unknown_places);
        } else {
            String formatAddress = searchCityBean.getRegeocode().getFormatted_address();
            addressView.setText(StringUtil.isEmpty2(formatAddress) ? getString(R.string.unknown_places) : formatAddress);
        }
        coordinateBean.setAddress(addressView.getText().toString().trim());
        MapCommonManager.getInstance().showCoordinateMarker(coordinateBean);
    }
}
