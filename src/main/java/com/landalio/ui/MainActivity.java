package com.landalio.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.amap.api.services.core.PoiItem;
import com.base.dialog.CommonOptionDialog;
import com.base.dialog.ICommonDialogListener;
import com.base.helper.MobEventStat;
import com.base.helper.PathConfig;
import com.base.ui.AbsBaseAppActivity;
import com.base.units.PackUtil;
import com.base.units.ScreenCaptureUtil;
import com.base.units.StringUtil;
import com.landalio.arch.CommonHttpRepository;
import com.landalio.arch.CommonHttpViewModel;
import com.landalio.arch.DrawHttpRepository;
import com.landalio.arch.DrawHttpViewModel;
import com.landalio.bean.BaseResponse;
import com.landalio.bean.CoordinateBean;
import com.landalio.bean.NavPositionBean;
import com.landalio.bean.ShareGetDrawListResp;
import com.landalio.bean.ShareUploadResp;
import com.landalio.bean.VersionInfoResp;
import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbWorldCity;
import com.landalio.db.helper.DaoAppHelper;
import com.landalio.db.helper.data.DataStatisticsHelper;
import com.landalio.enums.DrawType;
import com.landalio.enums.ShareType;
import com.landalio.listener.IChangeMapStyleListener;
import com.landalio.listener.IDetailDialogListener;
import com.landalio.listener.IDrawerChangeListener;
import com.landalio.listener.IMkDisplayChangeListener;
import com.landalio.listener.IRecommendedDialogListener;
import com.landalio.listener.ISensorOrientationListener;
import com.landalio.listener.IShareDrawListener;
import com.landalio.manager.CopyManager;
import com.landalio.manager.DrawShareManager;
import com.landalio.manager.MapCommonManager;
import com.landalio.manager.MapDrawManager;
import com.landalio.manager.MapFactory;
import com.landalio.manager.SensorOrientationHelper;
import com.landalio.mapmark.AppConfig;
import com.landalio.mapmark.R;
import com.landalio.popview.PopMapLayer;
import com.landalio.sp.SharePreAppConfig;
import com.landalio.sp.SharePreUserConfig;
import com.landalio.ui.dialog.CreateNewTypeDialogFragment;
import com.landalio.ui.dialog.NavigationSelectFragment;
import com.landalio.ui.dialog.RecommendedDialogFragment;
import com.landalio.ui.dialog.ShareDialogFragment;
import com.landalio.ui.dialog.SimpleDetailDialogFragment;
import com.landalio.ui.dialog.UpdateDialogFragment;
import com.landalio.ui.fragment.CoordinateFragment;
import com.landalio.ui.fragment.MyMarksFragment;
import com.landalio.units.BitmapMacUtil;
import com.landalio.view.BarAddInMap;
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
import com.lib.map.model.OSnapshotOptions;
import com.lib.map.sp.SharePreMapConfig;

import cn.sharesdk.framework.Platform;

/**
 * The main map screen: the map, the user's location and compass, drawing marks, lines and areas,
 * the list of draws, search, sharing and the way to every other screen.
 */
public class MainActivity extends AbsBaseAppActivity implements IMapReadyCallbackListener,
        IDrawerChangeListener, IChangeMapStyleListener, ILocationObserver, ISensorOrientationListener,
        IShareDrawListener, ICommonDialogListener, CreateNewTypeDialogFragment.ICreateNewTypeListener,
        BarAddInMap.IPointChangeListener, IDetailDialogListener, IMkDisplayChangeListener,
        ShareDialogFragment.IShareResponseListener, IRecommendedDialogListener {

    private IMapDelegate mapDelegate;
    private SatelliteInfoView satelliteInfoView;
    private MapScaleView scaleView;
    private BarAddInMap barAddInMap;
    private View addButton, finishButton, cancelButton, menuLayout, marksLayout;
    /**
     * The latest fix, in WGS84; null until the first one arrives.
     */
    private OLatLng location;
    private boolean mapReady;
    /** A copied share waits for the user-info reply that stores the AES key. */
    private boolean shareWaitsForKey;
    private DrawHttpViewModel drawViewModel;
    private CommonOptionDialog shareDialog, discardDialog;
    private RecommendedDialogFragment recommendDialog;
    private boolean recommendingOa;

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
        barAddInMap = findViewById(R.id.bar_add);
        addButton = findViewById(R.id.tv_add);
        finishButton = findViewById(R.id.tv_finish_draw);
        cancelButton = findViewById(R.id.tv_cancel_draw);
        menuLayout = findViewById(R.id.lay_menu);
        marksLayout = findViewById(R.id.lay_marks);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        AppConfig.createDirectories();
        barAddInMap.setPointChangeListener(this);
        MapDrawManager.getInstance().setDisplayChangeListener(this);
        mapDelegate = MapFactory.createMap(this);
        MapFactory.attachMap(mapDelegate, getSupportFragmentManager());
        LocationManager.getInstance().addObserver(this);
        SensorOrientationHelper.getInstance().setListener(this);
        GpsUtil.requestGpsEnable(this);

        new ViewModelProvider(this).get(CommonHttpViewModel.class).getVersionInfoLiveData().observe(this, this::onVersionInfo);
        new ViewModelProvider(this).get(CommonHttpViewModel.class).getUserInfoLiveData().observe(this, response -> {
            if (shareWaitsForKey) {
                fetchCopiedShare();
            }
        });
        drawViewModel = new ViewModelProvider(this).get(DrawHttpViewModel.class);
        drawViewModel.getDrawListLiveData().observe(this, this::onShareFetched);
        drawViewModel.getUploadLiveData().observe(this, this::onShareUploaded);
        CommonHttpRepository.getInstance().checkUpdate();
        showRecommendIfDue();
    }

    @Override
    public void onMapReady(IMapDelegate delegate) {
        MapCommonManager.getInstance().setMapDelegate(delegate);
        // The draw manager listens to the camera before it is restored, so the restored camera
        // already reaches the scale bar and the drawing tools.
        MapDrawManager.getInstance().init(delegate, this);
        MapDrawManager.getInstance().setScaleView(scaleView);
        MapFactory.showMap(findViewById(R.id.lay_map), delegate);
        mapReady = true;

        OLatLng center = delegate.getCameraPosition().target;
        OLatLng user = SharePreMapConfig.getInstance().getUserLocation();
        CommonHttpRepository.getInstance().fetchUserInfo(MapDrawManager.getInstance().getDrawCount(),
                center.getLatitudeE7(), center.getLongitudeE7(), user.getLatitudeE7(), user.getLongitudeE7());
        fetchCopiedShare();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SensorOrientationHelper.getInstance().registerListeners();
        if (mapReady) {
            fetchCopiedShare();
        }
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
        } else if (requestCode == 1001 && (resultCode == 1100 || resultCode == 1400)) {
            // Saved or deleted: the drawing is over.
            MapDrawManager.getInstance().resetDrawState();
            showDrawing(DrawType.UN_SELECT);
            refreshMarks();
        } else if (requestCode == 2002 && resultCode == RESULT_OK) {
            // The search screen's coordinate button: coordinates are typed on the map.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.lay_coordinate, CoordinateFragment.newInstance()).commitAllowingStateLoss();
        } else if (requestCode == 1500 && mapReady) {
            // Back from the data manager: imported draws are read from the database again.
            MapDrawManager.getInstance().init(mapDelegate, this);
            refreshMarks();
        }
    }

    @Override
    public void onBackPressed() {
        if (marksLayout.getVisibility() == View.VISIBLE) {
            showMarks(false);
        } else if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        } else if (MapDrawManager.getInstance().clickLocked) {
            leaveDrawing();
        } else if (closeCoordinateInput()) {
            MapCommonManager.getInstance().removePointMarker();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.tv_menu) {
            menuLayout.setVisibility(View.GONE);
        }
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
            case R.id.tv_search:
                closeCoordinateInput();
                SearchPointActivity.start(this);
                break;
            case R.id.tv_marks:
                showMarks(true);
                break;
            case R.id.tv_menu:
                menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_add:
                if (canAddDraw()) {
                    CreateNewTypeDialogFragment.newInstance(this).show(getSupportFragmentManager(), CreateNewTypeDialogFragment.class.getSimpleName());
                }
                break;
            case R.id.tv_finish_draw:
                if (MapDrawManager.getInstance().canSave()) {
                    DrawDetailActivity.start(this);
                }
                break;
            case R.id.tv_cancel_draw:
                leaveDrawing();
                break;
            case R.id.tv_menu_map_set:
                startActivity(new Intent(this, MapSetActivity.class));
                break;
            case R.id.tv_menu_unit:
                startActivity(new Intent(this, UnitSelectActivity.class));
                break;
            case R.id.tv_menu_data:
                startActivityForResult(new Intent(this, DataManagerActivity.class), 1500);
                break;
            case R.id.tv_menu_reward:
                RewardMkActivity.start(this);
                break;
            case R.id.tv_menu_share_map:
                shareMapImage();
                break;
            case R.id.tv_menu_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
        }
    }

    // ------------------------------ location and compass ------------------------------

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
    public void onOrientationAccuracyChanged(int accuracy) {
        satelliteInfoView.updateOrientationAccuracy(accuracy);
    }

    @Override
    public void onOrientationChanged(float azimuth) {
        satelliteInfoView.updateDirectionAngle(azimuth);
    }

    @Override
    public void onMapStyleChanged(MapStyle mapStyle) {
        // PopMapLayer has already switched the map and saved the style.
    }

    // ------------------------------ drawing ------------------------------

    @Override
    public void onCreateMark() {
        startDrawing(DrawType.MARK);
    }

    @Override
    public void onCreateLine() {
        startDrawing(DrawType.LINE);
    }

    @Override
    public void onCreateArea() {
        startDrawing(DrawType.AREA);
    }

    @Override
    public void onDismissed() {
        // The type chosen has already started its drawing.
    }

    private void startDrawing(DrawType type) {
        MapDrawManager.getInstance().startNewDraw(type);
        if (DrawType.MARK != type) {
            MapDrawManager.getInstance().enableDrawing();
        }
        showDrawing(type);
    }

    /**
     * Shows the drawing tools for a type, or hides them for UN_SELECT. While they show, taps on
     * other draws are refused.
     */
    private void showDrawing(DrawType type) {
        boolean drawing = DrawType.UN_SELECT != type;
        MapDrawManager.getInstance().clickLocked = drawing;
        barAddInMap.showType(type);
        finishButton.setVisibility(drawing ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(drawing ? View.VISIBLE : View.GONE);
        addButton.setVisibility(drawing ? View.GONE : View.VISIBLE);
    }

    /**
     * Leaving a drawing asks first when it has changes; the changes are then dropped.
     */
    private void leaveDrawing() {
        if (MapDrawManager.getInstance().hasUnsavedChanges()) {
            discardDialog = CommonOptionDialog.newInstance(this, getString(R.string.main_discard_ask),
                    getString(R.string.main_discard), getString(R.string.main_keep_drawing));
            discardDialog.show(getSupportFragmentManager(), CommonOptionDialog.class.getSimpleName());
        } else {
            endDrawing();
        }
    }

    private void endDrawing() {
        MapDrawManager.getInstance().commitDraw();
        MapDrawManager.getInstance().resetDrawState();
        showDrawing(DrawType.UN_SELECT);
    }

    @Override
    public void onAddPointClick() {
        OLatLng center = MapDrawManager.getInstance().getMapCenter();
        switch (MapDrawManager.getInstance().getDrawType()) {
            case MARK:
                MapDrawManager.getInstance().updateFirstPoint(center);
                break;
            case LINE:
                MapDrawManager.getInstance().appendLinePoint(center);
                break;
            case AREA:
                MapDrawManager.getInstance().appendAreaPoint(center);
                break;
        }
    }

    @Override
    public void onRepealPointClick() {
        MapDrawManager.getInstance().removeLastPoint();
    }

    @Override
    public void updateRadius(int radius) {
        MapDrawManager.getInstance().setRadius(radius);
        MapDrawManager.getInstance().notifyCircleRadius(radius);
    }

    @Override
    public void onDrawerLocation(OLatLng location) {
        barAddInMap.updateLatLon(location);
    }

    @Override
    public void onDrawerLengthChanged(double length) {
        barAddInMap.setValueDistance(length);
    }

    @Override
    public void onDrawerAreaChanged(double area) {
        barAddInMap.setValueArea(area);
    }

    @Override
    public void onDrawerRadiusChanged(float radius) {
        // The radius comes from the bar's own field, which already shows it.
    }

    @Override
    public void onDrawerRangingChanged(double distance) {
        // The ranging line on the map shows the distance to the last point.
    }

    /**
     * A tap on a marker: the detail card of what it stands for.
     */
    @Override
    public void onDrawerObject(Object object) {
        SimpleDetailDialogFragment detail = SimpleDetailDialogFragment.newInstance(this, this);
        if (object instanceof TbDrawInfo) {
            detail.setDrawInfo((TbDrawInfo) object);
        } else if (object instanceof PoiItem) {
            detail.setPoiItem((PoiItem) object);
        } else if (object instanceof TbWorldCity) {
            detail.setWorldCity((TbWorldCity) object);
        } else if (object instanceof CoordinateBean) {
            detail.setCoordinate((CoordinateBean) object);
        } else {
            return;
        }
        detail.show(getSupportFragmentManager(), SimpleDetailDialogFragment.class.getSimpleName());
    }

    @Override
    public void onDrawTypeDetail(@NonNull DrawType drawType) {
        editDraw(drawType);
    }

    @Override
    public void onPoiItemDetail(@NonNull PoiItem poiItem) {
        if (!canAddDraw()) {
            return;
        }
        MapDrawManager.getInstance().startFromPoi(poiItem);
        editDraw(DrawType.MARK);
    }

    @Override
    public void onWorldCityDetail(@NonNull TbWorldCity worldCity) {
        if (!canAddDraw()) {
            return;
        }
        MapDrawManager.getInstance().startFromCity(worldCity);
        editDraw(DrawType.MARK);
    }

    @Override
    public void onCoordinateDetail(@NonNull CoordinateBean coordinate) {
        if (!canAddDraw()) {
            return;
        }
        closeCoordinateInput();
        MapDrawManager.getInstance().startFromCoordinate(coordinate);
        editDraw(DrawType.MARK);
    }

    @Override
    public void onObjectDetail(@NonNull Object itemObject) {
        showNavigation(itemObject);
    }

    /**
     * A new draw (Add, or a card's edit of a place) starts only while the mark quota allows, else
     * the reward screen opens.
     */
    private boolean canAddDraw() {
        if (MapDrawManager.getInstance().canAddDraw()) {
            return true;
        }
        RewardMkActivity.start(this);
        return false;
    }

    private void editDraw(DrawType drawType) {
        showDrawing(drawType);
        DrawDetailActivity.start(this);
    }

    /**
     * Offers the installed navigation apps for a draw, a place or a typed coordinate.
     */
    public void showNavigation(Object destination) {
        NavPositionBean position;
        if (destination instanceof TbDrawInfo) {
            position = new NavPositionBean((TbDrawInfo) destination);
        } else if (destination instanceof PoiItem) {
            position = new NavPositionBean((PoiItem) destination);
        } else if (destination instanceof CoordinateBean) {
            position = new NavPositionBean((CoordinateBean) destination);
        } else {
            return;
        }
        NavigationSelectFragment navigation = NavigationSelectFragment.newInstance();
        navigation.show(getSupportFragmentManager(), NavigationSelectFragment.class.getSimpleName());
        navigation.setNavPosition(position);
    }

    private boolean closeCoordinateInput() {
        androidx.fragment.app.Fragment input = getSupportFragmentManager().findFragmentById(R.id.lay_coordinate);
        if (input == null) {
            return false;
        }
        getSupportFragmentManager().beginTransaction().remove(input).commitAllowingStateLoss();
        return true;
    }

    // ------------------------------ the list of draws ------------------------------

    /**
     * Opens or closes the list of draws over the map.
     */
    public void showMarks(boolean show) {
        marksLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            if (getSupportFragmentManager().findFragmentById(R.id.lay_marks) == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.lay_marks, new MyMarksFragment()).commitNow();
            } else {
                refreshMarks();
            }
        }
    }

    private void refreshMarks() {
        androidx.fragment.app.Fragment marks = getSupportFragmentManager().findFragmentById(R.id.lay_marks);
        if (marks instanceof MyMarksFragment) {
            ((MyMarksFragment) marks).refresh();
        }
    }

    /**
     * MapDrawManager reports whether every draw is hidden.
     */
    @Override
    public void onDisplayChanged(boolean allHidden) {
        ((android.widget.TextView) findViewById(R.id.tv_marks)).setText(allHidden ? R.string.main_marks_hidden : R.string.main_marks);
    }

    // ------------------------------ server ------------------------------

    /**
     * A share text copied elsewhere (it holds 【code】) is fetched once the map can show it and the
     * AES key that decrypts its title and description is stored.
     */
    private void fetchCopiedShare() {
        shareWaitsForKey = StringUtil.isEmpty2(SharePreUserConfig.getInstance().getAesKey());
        if (!shareWaitsForKey) {
            DrawHttpRepository.getInstance().fetchShare(CopyManager.getInstance().getClipboardText());
        }
    }

    private void onShareFetched(BaseResponse<ShareGetDrawListResp> response) {
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            MapDrawManager.getInstance().importShareList(response.getData());
            refreshMarks();
        }
        // The copied text has been checked: it is not fetched again on the next resume.
        CopyManager.getInstance().clearClipboard();
        DataStatisticsHelper.getInstance().recordCheckCopyShare();
        drawViewModel.getDrawListLiveData().postValue(null);
    }

    private void onVersionInfo(BaseResponse<VersionInfoResp> response) {
        if (response != null && response.isSuccess() && response.getData() != null) {
            UpdateDialogFragment.newInstance(response.getData()).show(getSupportFragmentManager(), UpdateDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onDrawShared(@NonNull TbDrawInfo drawInfo) {
        String shareStr = DrawShareManager.getInstance().toShareString(drawInfo);
        if (StringUtil.isNotEmpty(shareStr)) {
            DrawHttpRepository.getInstance().uploadShare(shareStr);
        } else {
            showToast(R.string.share_data_error);
        }
    }

    private void onShareUploaded(BaseResponse<ShareUploadResp> response) {
        if (response == null) {
            return;
        }
        if (response.isSuccess() && response.getData() != null) {
            ShareUploadResp uploadResp = response.getData();
            DaoAppHelper.getInstance().updateDrawShareInfo(uploadResp.getMkId(), uploadResp.getcId(), uploadResp.getShareId());
            refreshMarks();
            shareDialog = CommonOptionDialog.newInstance(this, uploadResp.getShareStr(),
                    getString(R.string.copy_share), getString(R.string.not_copy));
            shareDialog.show(getSupportFragmentManager(), CommonOptionDialog.class.getSimpleName());
            MobEventStat.onEvent("MK_COPY_SHARE_DLG");
        } else {
            showToast(response.getMsg());
        }
        drawViewModel.getUploadLiveData().postValue(null);
    }

    @Override
    public void onYes(CommonOptionDialog optionDialog) {
        if (optionDialog == discardDialog) {
            endDrawing();
        } else if (optionDialog == shareDialog && CopyManager.getInstance().copyText(optionDialog.getText())) {
            showToast(R.string.paste_to_share);
            DataStatisticsHelper.getInstance().recordShareMarkCopy();
            MobEventStat.onEvent("CLICK_COPY_SHARE");
        }
    }

    @Override
    public void onNo(CommonOptionDialog optionDialog) {
        // Keeping the drawing or not copying the share text needs nothing more.
    }

    // ------------------------------ sharing to platforms and prompts ------------------------------

    /**
     * The map as a picture, marked with the app's name, shared through the share dialog.
     */
    private void shareMapImage() {
        MapCommonManager.getInstance().takeSnapshot(new OSnapshotOptions((Bitmap bitmap) -> {
            Bitmap marked = BitmapMacUtil.addWatermark(bitmap, getString(R.string.AppName));
            ScreenCaptureUtil.saveBitmap(PathConfig.mapShotPath + "ImgMainShareMap.png", marked);
            ShareDialogFragment shareImage = ShareDialogFragment.newInstance(this);
            shareImage.setShareType(ShareType.MAIN_IMAGE);
            shareImage.show(getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
        }));
    }

    @Override
    public void onShared(Platform platform, int rewardPoints) {
        // Rewards for sharing the app are given on the reward screen.
    }

    /**
     * Each start counts a tip (AppConfig.initOnStart): from the third the official account is
     * recommended, from the fifth a rating, each until the user answers it.
     */
    private void showRecommendIfDue() {
        int tips = SharePreAppConfig.getInstance().getTipsCount();
        if (tips >= 3 && !SharePreAppConfig.getInstance().isNotTipsOa()) {
            recommendingOa = true;
            recommendDialog = RecommendedDialogFragment.newInstance(getString(R.string.recommend_oa_title),
                    String.format(getString(R.string.f_recommend_oa_desc), SharePreUserConfig.getInstance().getOa()),
                    R.string.follow, this);
        } else if (tips >= 5 && !SharePreAppConfig.getInstance().isNotTipsComment()) {
            recommendingOa = false;
            recommendDialog = RecommendedDialogFragment.newInstance(getString(R.string.recommend_comment_title),
                    getString(R.string.recommend_comment_desc), R.string.rate_app, this);
        } else {
            return;
        }
        recommendDialog.show(getSupportFragmentManager(), RecommendedDialogFragment.class.getSimpleName());
    }

    @Override
    public void onRecommendConfirm() {
        if (recommendingOa) {
            CopyManager.getInstance().copyOfficialAccount();
        } else {
            PackUtil.openAppMarket(getPackageName());
        }
        onRecommendCancel();
    }

    /**
     * Either answer ends the prompt: it is not shown again.
     */
    @Override
    public void onRecommendCancel() {
        if (recommendingOa) {
            SharePreAppConfig.getInstance().setNotTipsOa(true);
        } else {
            SharePreAppConfig.getInstance().setNotTipsComment(130);
        }
        recommendDialog.dismiss();
    }
}
