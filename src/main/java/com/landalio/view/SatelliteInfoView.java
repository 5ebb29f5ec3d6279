/*
 * A panel for location quality that switches between a compact label showing rounded accuracy and
 * a detailed row showing satellites, accuracy, altitude, and either speed or compass heading.
 * Which of speed and heading shows depends on the saved LocStyle. The expanded or compact choice
 * is saved in SharePreAppConfig and restored at construction. updateView feeds each LocationBean
 * in and sets text and good or warning colours. Heading text and heading accuracy arrive
 * separately through updateDirectionAngle and updateOrientationAccuracy. Taps on detail fields
 * show toasts built from the last bean, and those taps are only wired after the first updateView.
 */
package com.landalio.view;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landalio.manager.SensorOrientationHelper;
import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.base.helper.MobEventStat;
import com.base.view.AToast;
import com.lib.location.search.bean.LocationBean;
import com.lib.map.enums.LocStyle;
import com.lib.map.sp.SharePreMapConfig;
import com.lib.map.utils.FormatMapUtil;

/**卫星信息和定位精度view*/
public class SatelliteInfoView extends LinearLayout implements View.OnClickListener{

    /**UI*/
    private View layInfo;
    private TextView tvAccuracy;
    private TextView tvSatellite;
    private TextView tvPositionalAccuracy;
    private TextView tvAltitude;
    private TextView tvSpeed;
    private TextView tvOrientation;

    //数据
    private boolean isOrientationAccuracyGood = false;//方向精度是否良好
    private int warnColor;
    private int goodColor;
    /**
     * Last bean received; null until the first updateView, which is why the detail click listeners
     * are attached only then.
     */
    private LocationBean locationBean;

    public SatelliteInfoView(Context context) {
        this(context,null);
    }

    public SatelliteInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SatelliteInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        warnColor = context.getResources().getColor(R.color.warm_r);
        goodColor = context.getResources().getColor(R.color.normal_c2);
        //布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_satellite_info, this);
        //初始化控件
        layInfo = view.findViewById(R.id.lay_info);
        tvAccuracy = view.findViewById(R.id.tv_accuracy);
        tvSatellite = view.findViewById(R.id.tv_satellite);
        tvPositionalAccuracy = view.findViewById(R.id.tv_positional_accuracy);
        tvAltitude = view.findViewById(R.id.tv_altitude);
        tvSpeed = view.findViewById(R.id.tv_speed);
        tvOrientation = view.findViewById(R.id.tv_orientation);

        layInfo.setOnClickListener(this);
        tvAccuracy.setOnClickListener(this);
        //设置手动点击记忆值
        if (SharePreAppConfig.getInstance().isSatelliteInfo()) {
            // During construction the view is not yet attached, so isShown() is false and neither
            // early-return guard stops this call; restoring the expanded state therefore also logs
            // the SHOW_DETAIL_SATELLITES event and saves the flag again.
            animShowInfo();
        } else {
            animShowMin();
        }
        // Needed for the compact start too, since only animShowInfo applies the speed or heading
        // choice itself.
        changeSpeedOrientationView();
    }

    /** 定位策略，速度/方向切换 */
    private void changeSpeedOrientationView(){
        // SPEED_COMPASS shows the compass heading; every other style shows speed instead.
        if(LocStyle.SPEED_COMPASS == SharePreMapConfig.getInstance().getLocStyle()){
            tvSpeed.setVisibility(GONE);
            tvOrientation.setVisibility(VISIBLE);
        }else{
            tvSpeed.setVisibility(VISIBLE);
            tvOrientation.setVisibility(GONE);
        }
    }

    /** 显示详细 */
    private void animShowInfo() {
        // isShown() is only true when the view and all its ancestors are visible and attached, so
        // repeated expand taps do not log or save again.
        if (layInfo.isShown()) return;
        layInfo.setVisibility(VISIBLE);
        tvAccuracy.setVisibility(GONE);
        changeSpeedOrientationView();

        SharePreAppConfig.getInstance().setSatelliteInfo(true);

        // Logged on each expand, including the restore at construction.
        MobEventStat.onEvent("SHOW_DETAIL_SATELLITES");
    }

    /** 显示简略 */
    private void animShowMin() {
        if (tvAccuracy.isShown()) return;
        layInfo.setVisibility(GONE);
        tvAccuracy.setVisibility(VISIBLE);
        SharePreAppConfig.getInstance().setSatelliteInfo(false);
    }

    //初始化点击
    private void initClickListener() {
        tvSatellite.setOnClickListener(this);
        tvPositionalAccuracy.setOnClickListener(this);
        tvSpeed.setOnClickListener(this);
        tvOrientation.setOnClickListener(this);
        tvAltitude.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_info://缩小
                animShowMin();
                break;
            case R.id.tv_satellite: //卫星数量
                AToast.show(String.format(getContext().getString(R.string.f_satellite), locationBean.satelliteNumber+""));
                break;
            case R.id.tv_accuracy: //显示详细
                animShowInfo();
                break;
            case R.id.tv_positional_accuracy://位置精度
                // The toast shows one decimal while the label shows a rounded integer, so an
                // accuracy of 4.46 appears as "4" on screen and "4.5 m" in the toast.
                AToast.show(String.format(getContext().getString(R.string.f_positional_accuracy), FormatMapUtil.formatOneDecimal(locationBean.accuracy) +" m"));
                break;
            case R.id.tv_altitude ://海拔
                AToast.show(String.format(getContext().getString(R.string.f_altitude), FormatMapUtil.formatOneDecimal(locationBean.altitude) + " m"));
                break;
            case R.id.tv_orientation://方向
                // The heading is read from SensorOrientationHelper at tap time, not taken from the
                // last value passed to updateDirectionAngle.
                AToast.show(String.format(getContext().getString(isOrientationAccuracyGood? R.string.f_orientation_good : R.string.f_orientation_low)
                        , FormatMapUtil.formatOneDecimal(SensorOrientationHelper.getInstance().getAzimuth())));
                break;
            case R.id.tv_speed://速度
                AToast.show(String.format(getContext().getString(R.string.f_speed), FormatMapUtil.formatOneDecimal(locationBean.getSpeedKm_h()) + " km/h"));
                break;
        }
    }

    /**更新方向*/
    public void updateDirectionAngle(float azimuth){
        // The int cast truncates, so 359.8 shows as "359".
        tvOrientation.setText(((int)azimuth)+"");
    }

    /**更新方向精度*/
    public void updateOrientationAccuracy(int accuracy) {
        // Medium accuracy and above count as good. Unreliable or low accuracy shows the warning
        // colour and picks the low-accuracy toast text.
        isOrientationAccuracyGood = (SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM <= accuracy);
        tvOrientation.setTextColor(isOrientationAccuracyGood ? goodColor : warnColor);
    }

    public void updateView(LocationBean locationBean){
        // The first call wires the detail listeners; the bean is used without a null check, so
        // callers must pass a non-null one.
        if(null == this.locationBean){
            initClickListener();
        }
        this.locationBean = locationBean;

        tvSatellite.setText("" + locationBean.satelliteNumber);
        // Only a good GPS status is treated as good, and every other value warns.
        if (locationBean.gpsAccuracyStatus != LocationBean.GPS_ACCURACY_GOOD){
            tvSatellite.setTextColor(warnColor);
        }else{
            tvSatellite.setTextColor(goodColor);
        }

        // Math.round rounds halves up, so 4.5 shows as "5"; both the compact label and the detail
        // field use the same text.
        String accuracy = "" + Math.round(locationBean.accuracy);
        tvAccuracy.setText(accuracy);
        tvPositionalAccuracy.setText(accuracy);
        int trustedLevel = locationBean.trustedLevel;
        // High and normal trusted levels are good, and every other value warns.
        if (trustedLevel == LocationBean.TRUSTED_LEVEL_HIGH || trustedLevel == LocationBean.TRUSTED_LEVEL_NORMAL) {
            tvAccuracy.setTextColor(goodColor);
            tvPositionalAccuracy.setTextColor(goodColor);
        } else {
            tvAccuracy.setTextColor(warnColor);
            tvPositionalAccuracy.setTextColor(warnColor);
        }

        // Altitude and speed are shown with one decimal; speed uses the bean's km/h value.
        tvAltitude.setText("" + FormatMapUtil.formatOneDecimal(locationBean.altitude));

        tvSpeed.setText(FormatMapUtil.formatOneDecimal(locationBean.getSpeedKm_h()));
    }
}
