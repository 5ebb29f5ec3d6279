/*
 * Shows one drawn point as GCJ-02 and WGS-84 coordinate strings plus a degree/minute/second
 * string. The point must be passed through setCoordinates before the view is created, because
 * onViewCreated renders only a point that is already set. Later calls to setCoordinates do not
 * refresh the text.
 */
package com.landalio.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalio.mapmark.R;
import com.base.ui.AbsBaseFragment;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;
import com.lib.map.utils.CoordinateTransformUtil;

import java.util.List;

/**
 * 对外展示画点 点信息 fragment,多个点共同展示一个信息页
 * <p>
 * 1.支持"gcj02","wgs84",的经纬度展示
 * <p>
 * 2.支持度分秒展示
 */
public class DrawCoordinateInfoFragment extends AbsBaseFragment {

    private TextView gcj02Text, wgs84Text, dmsText;

    private OLatLng point;

    public static DrawCoordinateInfoFragment newInstance() {
        return new DrawCoordinateInfoFragment();
    }

    public void setCoordinates(List<OLatLng> points) {
        // Keeps only the first element; for standard List implementations an empty list throws
        // IndexOutOfBoundsException.
        this.point = points.get(0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_draw_coordinate_info, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gcj02Text = view.findViewById(R.id.tv_gcj02_ll);
        wgs84Text = view.findViewById(R.id.tv_wgs84_ll);
        dmsText = view.findViewById(R.id.tv_dms);
        if (null != point)
            showCoordinates(point);
    }

    /**
     * 显示坐标
     *
     * @param latLng 标的点
     */
    private void showCoordinates(OLatLng latLng) {
        // Whichever system the point is in, the other one is computed, and the DMS line is always
        // built from the WGS-84 form.
        if (CsysTypeLatLng.GCJ02 == latLng.getCsysType()) {
            gcj02Text.setText(String.format(getString(R.string.f_gcj02), latLng.toCoordinateString()));
            // The util returns longitude first and OLatLng takes latitude first, hence the swapped
            // indexes.
            double[] lonLat = CoordinateTransformUtil.gcj02ToWgs84(latLng.getLongitude(), latLng.getLatitude());
            OLatLng wgs84LatLng = new OLatLng(lonLat[1], lonLat[0], CsysTypeLatLng.WGS84);
            wgs84Text.setText(String.format(getString(R.string.f_wgs84), wgs84LatLng.toCoordinateString()));
            dmsText.setText(String.format(getString(R.string.f_DMS), wgs84LatLng.toDmsString()));
        } else {
            gcj02Text.setText(String.format(getString(R.string.f_gcj02), latLng.toGcj02().toCoordinateString()));
            wgs84Text.setText(String.format(getString(R.string.f_wgs84), latLng.toCoordinateString()));
            dmsText.setText(String.format(getString(R.string.f_DMS), latLng.toDmsString()));
        }
    }
}
