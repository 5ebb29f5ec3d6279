/*
 * Map settings screen that shows the stored map type and display preferences, and writes each
 * change back. Most switches read from and write to SharePreMapConfig or SharePreShowConfig.
 * Rotation, mark vibration and navigation also update static MapConfig fields at once. The
 * translation and side-distance settings only show a restart hint when the stored value differs
 * from the one currently in effect. onLoadData must run before onInitView, because
 * updateTypeSelection needs the check ImageViews it binds.
 */
package com.landalio.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.landalio.manager.MapCommonManager;
import com.landalio.mapmark.R;
import com.base.ui.AbsBaseAppActivity;
import com.base.units.VibrationUtil;
import com.lib.map.base.MapConfig;
import com.lib.map.enums.MapImpleType;
import com.lib.map.sp.SharePreMapConfig;
import com.lib.map.sp.SharePreShowConfig;

public final class MapSetActivity extends AbsBaseAppActivity {

    private View defaultTypeLayout, amapTypeLayout;
    private ImageView defaultTypeCheck, amapTypeCheck;
    private SwitchCompat transSwitch, mapRotateSwitch, sideDistanceSwitch, markVibrationSwitch, showNavigationSwitch;

    /**
     * Holds the view id of the selected map-type row, not the MapImpleType value.
     */
    private int selectedTypeId;

    private void updateTypeSelection(int typeId){
        // onInitView assigns selectedTypeId before calling this, so opening the screen never shows
        // the change toast.
        if (typeId != selectedTypeId){
            showToast(R.string.map_type_change_success);
        }
        selectedTypeId = typeId;

        switch (typeId){
            case R.id.lay_type_amap:
                defaultTypeCheck.setVisibility(View.GONE);
                amapTypeCheck.setVisibility(View.VISIBLE);
                break;

            case R.id.lay_type_default:
                defaultTypeCheck.setVisibility(View.VISIBLE);
                amapTypeCheck.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onInitView() {
        super.onInitView();
         // Any type other than IMPLE_TYPE_AMAP is shown as the default row.
         switch (SharePreMapConfig.getInstance().getMapImpleType()){
             case IMPLE_TYPE_AMAP:
                 selectedTypeId = R.id.lay_type_amap;
                 break;

             default:
                 selectedTypeId = R.id.lay_type_default;
                 break;
         }

         updateTypeSelection(selectedTypeId);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        defaultTypeLayout = findViewById(R.id.lay_type_default);
        defaultTypeCheck = findViewById(R.id.iv_select_default);
        amapTypeLayout = findViewById(R.id.lay_type_amap);
        amapTypeCheck = findViewById(R.id.iv_select_amap);
        transSwitch = findViewById(R.id.sc_trans);
        mapRotateSwitch = findViewById(R.id.sc_map_rotate);
        sideDistanceSwitch = findViewById(R.id.sc_side_distance);
        markVibrationSwitch = findViewById(R.id.sc_mark_vibration);
        showNavigationSwitch = findViewById(R.id.sc_show_navigation);

        defaultTypeLayout.setOnClickListener(this);
        amapTypeLayout.setOnClickListener(this);

        // Each switch is set before its listener is attached, so loading the stored state writes
        // nothing and shows no toast.
        transSwitch.setChecked(SharePreMapConfig.getInstance().isTrans());

        transSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreMapConfig.getInstance().setTrans(isChecked);

                // MapConfig.useGcj02Coords is not changed here, so the hint appears only while the
                // stored value differs from it; switching back to the original value shows no
                // hint.
                if (isChecked != MapConfig.useGcj02Coords) {
                    showToast(R.string.restart_app_work);
                }
            }
        });

        mapRotateSwitch.setChecked(SharePreMapConfig.getInstance().isMapRotate());
        mapRotateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Rotation takes effect at once, through the static field, the stored preference
                // and MapCommonManager, so no restart is needed.
                MapConfig.mapRotate = isChecked;
                SharePreMapConfig.getInstance().setMapRotate(isChecked);
                MapCommonManager.getInstance().setMapRotateEnabled(isChecked);
            }
        });

        sideDistanceSwitch.setChecked(SharePreShowConfig.getInstance().isShowSideDistance());
        sideDistanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreShowConfig.getInstance().setShowSideDistance(isChecked);
                // Only the preference is written, not MapConfig.showSideDistance, so the new value
                // applies after a restart.
                if (isChecked != MapConfig.showSideDistance) {
                    showToast(R.string.restart_app_work);
                }
            }
        });

        markVibrationSwitch.setChecked(SharePreShowConfig.getInstance().isMarkVibration());
        markVibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreShowConfig.getInstance().setMarkVibration(isChecked);
                MapConfig.markVibration = isChecked;
                // Turning vibration on gives one vibration right away as a preview.
                if (isChecked){
                    VibrationUtil.vibrate();
                }
            }
        });

        // Once navigation display is on, its row is hidden and cannot be turned off here, so the
        // else branch always sets the switch to false.
        if (SharePreShowConfig.getInstance().isShowNavigation()){
            findViewById(R.id.lay_show_nav).setVisibility(View.GONE);
        }else{
            showNavigationSwitch.setChecked(SharePreShowConfig.getInstance().isShowNavigation());
            showNavigationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharePreShowConfig.getInstance().setShowNavigation(isChecked);
                    MapConfig.showNavigation = isChecked;
                }
            });
        }
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.map_setting);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_set;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_type_default:
                // The default row stores IMPLE_TYPE_MAPBOX.
                SharePreMapConfig.getInstance().setMapImpleType(MapImpleType.IMPLE_TYPE_MAPBOX);
                break;

            case R.id.lay_type_amap:
                SharePreMapConfig.getInstance().setMapImpleType(MapImpleType.IMPLE_TYPE_AMAP);
                break;

            default:
                break;
        }

        // Runs after the preference is written; the toast appears only when the clicked row
        // differs from the current selection.
        updateTypeSelection(v.getId());
    }
}
