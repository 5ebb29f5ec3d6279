/*
 * Lets the user choose between METRIC and CHINA units. A choice is written to the static
 * MapConfig.unitType, so the rest of the app uses it at once, and to SharePreShowConfig so it is
 * kept for later launches. onLoadData must run before onInitView, which sets the check marks from
 * MapConfig.unitType on the views that onLoadData binds.
 */
package com.landalio.ui;

import android.view.View;
import android.widget.ImageView;

import com.landalio.mapmark.R;
import com.base.ui.AbsBaseAppActivity;
import com.lib.map.base.MapConfig;
import com.lib.map.enums.UnitType;
import com.lib.map.sp.SharePreShowConfig;

public final class UnitSelectActivity extends AbsBaseAppActivity {

    private ImageView metricCheck, chinaCheck;

    @Override
    public void onInitView() {
        super.onInitView();
        // If unitType is neither value, both check marks keep their layout visibility.
        if (UnitType.METRIC == MapConfig.unitType){
            metricCheck.setVisibility(View.VISIBLE);
            chinaCheck.setVisibility(View.GONE);
        }else if (UnitType.CHINA == MapConfig.unitType){
            metricCheck.setVisibility(View.GONE);
            chinaCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        metricCheck = findViewById(R.id.iv_select_metric);
        chinaCheck = findViewById(R.id.iv_select_china);

        findViewById(R.id.lay_select_metric).setOnClickListener(this);
        findViewById(R.id.lay_select_china).setOnClickListener(this);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.unit_select);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unit_select;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.lay_select_china:
                // The static field is set before the preference so the change applies without a
                // restart; the check marks are switched here directly rather than through
                // onInitView.
                MapConfig.unitType = UnitType.CHINA;
                SharePreShowConfig.getInstance().setUnitType(UnitType.CHINA);
                metricCheck.setVisibility(View.GONE);
                chinaCheck.setVisibility(View.VISIBLE);
                break;

            case R.id.lay_select_metric:
                MapConfig.unitType = UnitType.METRIC;
                SharePreShowConfig.getInstance().setUnitType(UnitType.METRIC);
                metricCheck.setVisibility(View.VISIBLE);
                chinaCheck.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
