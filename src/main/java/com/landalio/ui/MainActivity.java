package com.landalio.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.base.ui.AbsBaseAppActivity;
import com.landalio.listener.IChangeMapStyleListener;
import com.landalio.listener.IDrawerChangeListener;
import com.landalio.listener.ISensorOrientationListener;
import com.landalio.manager.MapCommonManager;
import com.landalio.manager.MapDrawManager;
import com.landalio.manager.MapFactory;
import com.landalio.manager.SensorOrientationHelper;
import com.landalio.mapmark.AppConfig;
import com.landalio.mapmark.R;
import com.landalio.popview.PopMapLayer;
import com.landalio.view.SatelliteInfoView;
import com.lib.location.search.bean.LocationBean;
import com.lib.location.search.location.ILocationObserver;
import com.lib.location.search.location.LocationManager;
import com.lib.location.search.utils.GpsUtil;
import com.lib.map.box.MapScaleView;
import com.lib.map.core.interfaces.IMapDelegate;
import com.lib.map.core.listener.IMapReadyCallbackListener;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.enums.MapStyle;
import com.lib.map.model.OLatLng;
import com.lib.map.sp.SharePreMapConfig;

/**
 * The main map screen: the map, the user's location, the compass and the map styles.
 */
public class MainActivity extends AbsBaseAppActivity implements IMapReadyCallbackListener,
        IDrawerChangeListener, IChangeMapStyleListener, ILocationObserver, ISensorOrientationListener {

    private IMapDelegate mapDelegate;
    private SatelliteInfoView satelliteInfoView;
    private MapScaleView scaleView;
    /**
     * The latest fix, in WGS84; null until the first one arrives.
     */
    private OLatLng location;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void startMainActivity(Context context) {
        start(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.AppName);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        satelliteInfoView = findViewById(R.id.satellite_info);
        scaleView = findViewById(R.id.scale_view);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        AppConfig.createDirectories();
        mapDelegate = MapFactory.createMap(this);
        MapFactory.attachMap(mapDelegate, getSupportFragmentManager());
        LocationManager.getInstance().addObserver(this);
        SensorOrientationHelper.getInstance().setListener(this);
        GpsUtil.requestGpsEnable(this);
    }

    @Override
    public void onMapReady(IMapDelegate delegate) {
        MapFactory.showMap(findViewById(R.id.lay_map), delegate);
        MapCommonManager.getInstance().setMapDelegate(delegate);
        MapDrawManager.getInstance().init(delegate, this);
        MapDrawManager.getInstance().setScaleView(scaleView);
        // The camera was restored before the draw manager listened to it.
        scaleView.updateScale(delegate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SensorOrientationHelper.getInstance().registerListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SensorOrientationHelper.getInstance().unregisterListeners();
    }

    @Override
    protected void onDestroy() {
        LocationManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8402 && GpsUtil.isGpsEnabled()) {
            LocationManager.getInstance().start();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_map_layer:
                new PopMapLayer(this).showAsDropDown(v);
                break;
            case R.id.tv_loc_style:
                MapCommonManager.getInstance().toggleLocStyle();
                break;
            case R.id.tv_follow:
                MapCommonManager.getInstance().toggleAnimate();
                break;
            case R.id.tv_my_location:
                if (location == null) {
                    showToast(R.string.unlocation);
                    GpsUtil.requestGpsEnable(this);
                } else {
                    MapCommonManager.getInstance().moveMapToLocation(location);
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(LocationBean locationBean) {
        OLatLng latLng = new OLatLng(locationBean.latitude, locationBean.longitude, CsysTypeLatLng.WGS84);
        if (location == null) {
            // The first fix is the user's location: searches and the start screen read it.
            SharePreMapConfig.getInstance().setUserLocation(latLng);
            SharePreMapConfig.getInstance().clearUninitLocation();
        }
        location = latLng;
        MapCommonManager.getInstance().showLocation(latLng, locationBean.degrees);
        MapCommonManager.getInstance().showSpeedMarker(latLng, locationBean.getSpeedKm_h());
        MapCommonManager.getInstance().moveCompassTo(latLng);
        satelliteInfoView.updateView(locationBean);
    }

    @Override
    public void onOrientationChangedInt(int orientationCompass) {
        satelliteInfoView.updateOrientationAccuracy(orientationCompass);
    }

    @Override
    public void onOrientationChangedFloat(float orientationCompass) {
        satelliteInfoView.updateDirectionAngle(orientationCompass);
    }

    @Override
    public void onMapStyleChanged(MapStyle mapStyle) {
        // PopMapLayer has already switched the map and saved the style.
    }

    @Override
    public void onDrawerSlideDouble(double slideOffset) {
    }

    @Override
    public void onDrawerLocation(OLatLng location) {
    }

    @Override
    public void onDrawerOffsetDouble(double slideOffset) {
    }

    @Override
    public void onDrawerOffsetFloat(float slideOffset) {
    }

    @Override
    public void onDrawerObject(Object object) {
    }

    @Override
    public void onDrawerScale(double scale) {
    }
}
