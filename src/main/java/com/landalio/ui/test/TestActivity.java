/*
 * Debug screen whose single text view, when tapped, shows the current map center from
 * MapCommonManager. A center in GCJ02 is also converted to WGS84 and shown on a second line; a
 * center in any other system shows only the first line.
 */
package com.landalio.ui.test;

import android.view.View;
import android.widget.TextView;

import com.landalio.manager.MapCommonManager;
import com.landalio.mapmark.R;
import com.base.ui.AbsBaseAppActivity;
import com.base.units.ToolsUtil;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;
import com.lib.map.utils.CoordinateTransformUtil;

public class TestActivity extends AbsBaseAppActivity {
    private TextView infoText;

    @Override
    public void onInitView() {
        super.onInitView();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        this.infoText = findViewById(R.id.tv_info);
        this.infoText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Rapid repeat taps, as judged by ToolsUtil.isFastClick, are dropped.
        if (ToolsUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.tv_info) {
            OLatLng mapCenter = MapCommonManager.getInstance().getMapCenter();
            if (mapCenter == null) {
                // With no map center available the label keeps its previous text.
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(mapCenter.toShortString());
            if (CsysTypeLatLng.GCJ02 == mapCenter.getCsysType()) {
                // The arguments go in longitude, latitude order, and the two result entries are
                // passed to OLatLng in reverse order.
                double[] lonLat = CoordinateTransformUtil.gcj02ToWgs84(mapCenter.getLongitude(), mapCenter.getLatitude());
                OLatLng wgs84Center = new OLatLng(lonLat[1], lonLat[0], CsysTypeLatLng.WGS84);
                sb.append("\n");
                sb.append(wgs84Center.toShortString());
            }
            this.infoText.setText(sb.toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public String getPageTitle() {
        return "Test";
    }
}
