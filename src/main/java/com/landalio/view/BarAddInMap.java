/*
 * A map drawing toolbar that passes add and undo taps and radius edits to an IPointChangeListener,
 * and shows a running total and the current coordinate. showType picks which total it shows
 * (length, area or radius) from MapDrawManager, and which controls are visible, for the current
 * DrawType. The coordinate system it shows, GCJ02 or WGS84, is read from SharePreCoordinateConfig
 * at construction and written back on every switch. updateLatLon converts each incoming point into
 * that system and keeps it in currentLatLng, so a later switch can redraw the last point. Taps and
 * radius edits are dropped while no listener has been set.
 */
package com.landalio.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landalio.enums.DrawType;
import com.landalio.manager.CopyManager;
import com.landalio.manager.MapDrawManager;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreCoordinateConfig;
import com.base.core.AbsBaseApplication;
import com.base.units.StringUtil;
import com.base.units.TypeCast;
import com.base.units.VibrationUtil;
import com.base.view.AToast;
import com.lib.map.base.MapConfig;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;
import com.lib.map.utils.CoordinateTransformUtil;
import com.lib.map.utils.FormatMapUtil;

/** 添加点工具条 */
public class BarAddInMap extends LinearLayout implements View.OnClickListener {

    //设置
    private IPointChangeListener pointChangeListener;

    /* UI */
    private TextView tvTotalValue;
    private EditText etRadius;
    private TextView tvAddPoint;
    private TextView tvRepealPoint;
    private TextView tvGcj02;
    private TextView tvWgs84;
    private TextView tvLonLat;

    //数据
    private int mRadiusInput = 0; //设置过的半径
    /**
     * Only a first value; init replaces it with the saved system.
     */
    private CsysTypeLatLng csysTypeLatLng = CsysTypeLatLng.GCJ02; //显示的默认是GCJ02
    /**
     * Last point, already converted into csysTypeLatLng; null until the first updateLatLon call.
     */
    private OLatLng currentLatLng;//当前经纬度

    public BarAddInMap(Context context) {
        this(context, null);
    }

    public BarAddInMap(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarAddInMap(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //绑定视图
        LayoutInflater.from(context).inflate(R.layout.bar_add_in_map, this);
        tvTotalValue = findViewById(R.id.tv_total_value);
        etRadius = findViewById(R.id.et_radius);
        tvAddPoint = findViewById(R.id.tv_add_point);
        tvRepealPoint = findViewById(R.id.tv_repeal_point);

        tvGcj02 = findViewById(R.id.tv_gcj02);
        tvWgs84 = findViewById(R.id.tv_wgs84);
        tvLonLat = findViewById(R.id.tv_ll);

        //事件
        tvAddPoint.setOnClickListener(this);
        tvRepealPoint.setOnClickListener(this);
        tvGcj02.setOnClickListener(this);
        tvWgs84.setOnClickListener(this);
        tvLonLat.setOnClickListener(this);

        //配置半径
        etRadius.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field counts as radius 0, so clearing "50" reports 0 because it differs
                // from 50.
                int radiusNew = 0;
                if (StringUtil.isNotEmpty(s.toString())) {
                    radiusNew = TypeCast.parseInt(s.toString());
                }
                // Negative values and repeats are ignored, so setRadius writing the value already
                // held does not call updateRadius again.
                if (radiusNew == mRadiusInput || radiusNew < 0) return;
                mRadiusInput = radiusNew;

                if (tvTotalValue != null) {
                    tvTotalValue.setText(FormatMapUtil.formatRadius(radiusNew));
                }

                if (pointChangeListener != null)
                    pointChangeListener.updateRadius(radiusNew);
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //正式赋值
        csysTypeLatLng = SharePreCoordinateConfig.getInstance().getCsysType();
        // Only WGS84 needs a view switch; setWgs84View also saves the same value again, and its
        // updateLatLon call returns at once because no point exists yet.
        if (csysTypeLatLng == CsysTypeLatLng.WGS84) {
            setWgs84View();
        }
    }

    /************设置默认经纬度显示为 GCJ02************/
    private void setGcj02View() {
        tvGcj02.setBackgroundResource(R.drawable.bg_coordinate_select_left);
        tvWgs84.setBackgroundResource(R.drawable.bg_coordinate_uns_right);
        csysTypeLatLng = CsysTypeLatLng.GCJ02;
        SharePreCoordinateConfig.getInstance().setCsysType(CsysTypeLatLng.GCJ02);
        // Redraws the last point in the new system; updateLatLon converts it from the system it
        // was stored in.
        updateLatLon(currentLatLng);
    }

    /************设置默认经纬度显示为 WGS84************/
    private void setWgs84View() {
        tvGcj02.setBackgroundResource(R.drawable.bg_coordinate_uns_left);
        tvWgs84.setBackgroundResource(R.drawable.bg_coordinate_select_right);
        csysTypeLatLng = CsysTypeLatLng.WGS84;
        SharePreCoordinateConfig.getInstance().setCsysType(CsysTypeLatLng.WGS84);
        updateLatLon(currentLatLng);
    }

    /** 监听 */
    public void setPointChangeListener(IPointChangeListener pointChangeListener) {
        this.pointChangeListener = pointChangeListener;
    }

    @Override
    public void onClick(View v) {
        // When markVibration is on, every tap vibrates before it is handled, including the
        // coordinate system and copy taps.
        if (MapConfig.markVibration)
            VibrationUtil.vibrate();
        switch (v.getId()) {
            case R.id.tv_add_point://添加点
                if (pointChangeListener != null)
                    pointChangeListener.onAddPointClick();
                break;
            case R.id.tv_repeal_point://撤销点
                if (pointChangeListener != null)
                    pointChangeListener.onRepealPointClick();
                break;

            case R.id.tv_gcj02:
                AToast.show(R.string.notes_gcj02);
                setGcj02View();
                break;
            case R.id.tv_wgs84:
                AToast.show(R.string.notes_wgs84);
                setWgs84View();
                break;
            case R.id.tv_ll:
                // Copies the text as displayed, so the copied coordinate is in the currently
                // chosen system with six decimals.
                CopyManager.getInstance().copyText(tvLonLat.getText().toString());
                AToast.show(R.string.copy_lon_lat);
                break;
        }
    }

    /**
     * 修改半径输入框 显示数字
     */
    public void setRadius(float radius) {
        // The int cast truncates, so 12.9f becomes "12"; setting the text runs the TextWatcher,
        // which may report the radius to the listener.
        etRadius.setText("" + (int) radius);
    }

    /**
     * 显示总面积
     */
    public void setValueArea(double area) {
        tvTotalValue.setText(FormatMapUtil.formatTotalArea(area));
    }

    /**
     * 显示总长度
     */
    public void setValueDistance(double distance) {
        tvTotalValue.setText(FormatMapUtil.formatTotalDistance(distance));
    }

    /**
     * 根据当前绘制状态显示对应工具条
     */
    public void showType(DrawType type) {
        // LINE and AREA show the undo button and hide the radius field, MARK does the reverse, and
        // any other type hides the whole bar and resets the total text.
        switch (type) {
            case LINE://线
                setVisibility(VISIBLE);
                tvTotalValue.setText(FormatMapUtil.formatTotalDistance(MapDrawManager.getInstance().getLength()));
                etRadius.setVisibility(GONE);
                tvRepealPoint.setVisibility(VISIBLE);
                break;
            case AREA://面
                setVisibility(VISIBLE);
                tvTotalValue.setText(FormatMapUtil.formatTotalArea(MapDrawManager.getInstance().getArea()));
                etRadius.setVisibility(GONE);
                tvRepealPoint.setVisibility(VISIBLE);
                break;
            case MARK://点
                setVisibility(VISIBLE);
                float radius = MapDrawManager.getInstance().getRadius();
                tvTotalValue.setText(FormatMapUtil.formatRadius(radius));
                // Writing the radius into the field runs the watcher, which replaces the total
                // with the int radius and notifies the listener unless that int equals
                // mRadiusInput.
                setRadius(radius);
                etRadius.setVisibility(VISIBLE);
                tvRepealPoint.setVisibility(GONE);
                break;
            default:
                setVisibility(GONE);
                tvTotalValue.setText(com.lib.http.R.string.str__);
        }
    }

    /**
     * 更新经纬度显示
     */
    public void updateLatLon(OLatLng latLng) {
        // With no point there is nothing to show, so a system switch before the first fix does
        // nothing.
        if(null == latLng) return;
        // Four cases: if the input is already in the display system it is kept as is. GCJ02 input
        // shown as WGS84 goes through gcj02ToWgs84. Any input not tagged GCJ02 is converted with
        // toGcj02 when GCJ02 is shown.
        if (CsysTypeLatLng.GCJ02 == latLng.getCsysType()) {
            if (CsysTypeLatLng.GCJ02 == csysTypeLatLng) {
                currentLatLng = latLng;//gcj02
            } else {
                double[] lonLat = CoordinateTransformUtil.gcj02ToWgs84(latLng.getLongitude(), latLng.getLatitude());
                // The array from gcj02ToWgs84 is passed to the constructor in reverse order, index
                // 1 then index 0.
                currentLatLng = new OLatLng(lonLat[1], lonLat[0], CsysTypeLatLng.WGS84);//wgs84
            }
        } else {
            if (CsysTypeLatLng.WGS84 == csysTypeLatLng) {
                currentLatLng = latLng;//wgs84
            } else {
                currentLatLng = latLng.toGcj02();
            }
        }
        // Longitude then latitude, each with six decimals, go into the f_lon_lat format string.
        tvLonLat.setText(String.format(AbsBaseApplication.getInstance().getString(R.string.f_lon_lat),
                FormatMapUtil.formatSixDecimal(currentLatLng.getLongitude()),
                FormatMapUtil.formatSixDecimal(currentLatLng.getLatitude())));
    }

    /*******************************监听接口*******************************/
    public interface IPointChangeListener {
        void onAddPointClick();

        void onRepealPointClick();

        void updateRadius(int radius);
    }
}
