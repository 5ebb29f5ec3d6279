/*
 * Keeps the map delegate and the markers this app draws on it: the location marker with its speed
 * and compass markers, one point marker for a chosen coordinate, and a list of search and city
 * markers. The location style and the follow-center flag are loaded from SharePreMapConfig when
 * the singleton is created and written back when toggled. showLocation and showSpeedMarker store
 * the last location, heading and speed, which toggleLocStyle and toggleAnimate reuse to redraw.
 * setMapDelegate has to run first; several methods return quietly without a delegate, but
 * addPoiMarker, addCityMarker, showCoordinateMarker, takeSnapshot and getCenterLatLonPoint use it
 * directly.
 */
package com.landalio.manager;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.landalio.bean.CoordinateBean;
import com.landalio.db.bean.TbWorldCity;
import com.landalio.mapmark.R;
import com.base.core.AbsBaseApplication;
import com.lib.map.core.interfaces.IMapDelegate;
import com.lib.map.core.interfaces.IMarkerDelegate;
import com.lib.map.core.interfaces.IPolylineDelegate;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.enums.LocStyle;
import com.lib.map.enums.MapStyle;
import com.lib.map.model.OBitmapDescriptorFactory;
import com.lib.map.model.OLatLng;
import com.lib.map.model.OMarkerOptions;
import com.lib.map.model.OSnapshotOptions;
import com.lib.map.sp.SharePreMapConfig;
import com.lib.map.utils.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

public class MapCommonManager {

    // 实例对象
    private static MapCommonManager instance;
    /**
     * 地图实现api
     */
    private IMapDelegate mapDelegate;
    /**
     * 定位点remove 只保留一个存在
     */
    private IMarkerDelegate locMarker;
    /**
     * 速度marker 在定位点之上
     */
    private IMarkerDelegate speedMarker;
    /**
     * 罗盘marker
     */
    private IMarkerDelegate compassMarker;

    /**
     * Set only by showLocation, so it stays null until a location arrives while a delegate is
     * present; distanceFromLocation and hasLocation read it.
     */
    private OLatLng lastLocation;

    /**
     * heading comes from the last showLocation call; speed is stored by showSpeedMarker even when
     * that call draws nothing.
     */
    private float heading, speed;
    /**
     * 点击时,动态添加
     * 从分享地址,分享绘制,周边列表中移动
     */
    private IMarkerDelegate pointMarker;
    // 地图视角角度
    private double mapRotation = -1;
    // 最后一次角度刷新
    private long lastRotateTime = 0;
    /**
     * Last compass rotation applied to the location marker, used for the 1-degree filter in
     * updateCompassRotation.
     */
    private float lastCompass = 0f;
    private boolean pendingFlag = false;
    private int counter = 0;
    // 所有poi地址
    private List<IMarkerDelegate> poiMarkers = new ArrayList<>();
    // 所有绘制图形
    private List<IPolylineDelegate> polylines = new ArrayList<>();
    boolean flag = false;

    /**
     * Speed text is drawn bold in warmColor while following the center, and in normalColor
     * otherwise.
     */
    private final int warmColor = AbsBaseApplication.getResColor(R.color.warm_r);
    private final int normalColor = AbsBaseApplication.getResColor(R.color.normal_c1);

    /**
     * Read once when the singleton is built; toggleLocStyle cycles it and saves it back.
     */
    private LocStyle locStyle = SharePreMapConfig.getInstance().getLocStyle();
    // 是否执行动画
    private boolean animateEnabled = SharePreMapConfig.getInstance().isFollowCenter();

    /**
     * 单例模式,(双重检查)
     */
    public static MapCommonManager getInstance() {
        if (instance == null) {
            synchronized (MapCommonManager.class) {
                if (instance == null) {
                    instance = new MapCommonManager();
                }
            }
        }
        return instance;
    }

    private MapCommonManager() {
    }


    /**
     * 更新视觉 Marker 移动 屏幕follow
     *
     * @param latLng      经纬度
     * @param compassRotate 角度
     */
    private void updateCompassMarker(OLatLng latLng, float compassRotate) {
        if (latLng == null || mapDelegate == null) {
            return;
        }
        // The compass marker is drawn only in SPEED_COMPASS style, created on first use and
        // afterwards moved and rotated; any other style removes it.
        if (LocStyle.SPEED_COMPASS == locStyle) {
            if (compassMarker == null) {
                OMarkerOptions markerOptions = new OMarkerOptions();
                markerOptions.setPosition(latLng);
                markerOptions.setRotation(compassRotate);
                markerOptions.setIconResource(MapOptionConfig.pilotDirectionIcon);
                compassMarker = mapDelegate.addMarker(markerOptions);
                compassMarker.setObject(MapOptionConfig.pilotDirectionIcon);
            } else {
                compassMarker.setPosition(latLng);
                compassMarker.setRotation(compassRotate);
            }
            // 将地图居中
            if (animateEnabled) {
                // While following, each compass update also recenters the map on the location.
                moveMapTo(latLng);
            }
        } else {
            removeCompassMarker();
        }
    }

    /**
     * Each remove helper takes its marker off the map and nulls the field, so the next draw
     * creates a fresh one.
     */
    private void removeCompassMarker() {
        if (compassMarker != null) {
            compassMarker.remove();
            compassMarker = null;
        }
    }

    private void removeLocMarker() {

        if (locMarker != null) {
            locMarker.remove();
            locMarker = null;
        }
    }

    private void removeSpeedMarker() {

        if (speedMarker != null) {
            speedMarker.remove();
            speedMarker = null;
        }
    }

    /**
     * 地图控制
     *
     * @param mapDelegate
     */
    public void setMapDelegate(IMapDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
    }

    /**
     * 地图旋转
     *
     * @param rotateEnabled true打开
     */
    public void setMapRotateEnabled(boolean rotateEnabled) {
        // Turns the map's rotate gestures on or off.
        if (mapDelegate != null) {
            mapDelegate.setRotateEnabled(rotateEnabled);
        }
    }


    /**
     * Uses the map bearing held in MapDrawManager.bearing as the compass rotation.
     */
    public void moveCompassTo(OLatLng latLng) {
        // 传递给地图角度
        updateCompassMarker(latLng, MapDrawManager.bearing);
    }

    public OLatLng getMapCenter() {
        if (mapDelegate != null) {
            return mapDelegate.getCameraPosition().target;
        }
        return null;
    }

    /**
     * 以地图中心,进行地理位置搜索
     */
    public LatLonPoint getCenterLatLonPoint() {
        // Needs a delegate; the camera target is repackaged as the search library's LatLonPoint.
        OLatLng centerLatLng = mapDelegate.getCameraPosition().target;
        return new LatLonPoint(centerLatLng.getLatitude(), centerLatLng.getLongitude());
    }

    public LocStyle getLocStyle() {
        return locStyle;
    }

    public boolean hasLocation() {
        return lastLocation != null;
    }

    public void resetCounter() {
        counter = 0;
    }

    /**
     * 设置普通、夜间、卫星
     *
     * @param mapStyle MapStyle
     */
    public void setMapStyle(MapStyle mapStyle) {
        if (mapDelegate != null) {
            mapDelegate.setMapStyle(mapStyle);
        }
    }

    /**
     * 清除poi地址
     */
    public void clearPoiMarkers() {
        // Covers both POI and city markers, since both are added to this list.
        for (IMarkerDelegate poiMarker : poiMarkers) {
            poiMarker.remove();
        }
        poiMarkers.clear();
    }

    /**
     * 移动到指定地址
     * 搜索 , 周边列表, 绘制列表,移动到指定位置
     */
    public void moveMapToLocation(OLatLng latLng) {

        if (mapDelegate == null || latLng == null) {
            return;
        }
        double currentZoom = mapDelegate.getCameraPosition().zoom;
        // Zooms in to 14 only when farther out: at zoom 11 it centers at 14, at zoom 16 it keeps
        // 16 and just centers.
        if (currentZoom < 14) {
            mapDelegate.setCenterAndZoom(latLng, 14.0);
        } else {
            mapDelegate.setCenter(latLng);
        }
    }

    /**
     * 地图居中,指定位置
     *
     * @param latLng 指定位置
     */
    public void moveMapTo(OLatLng latLng) {
        if (mapDelegate != null && latLng != null) {
            mapDelegate.setCenter(latLng);
        }
    }

    /**
     * 速度与罗盘,旋转角度
     *
     * @param rotateDegrees 角度
     */
    private void updateMapRotation(double rotateDegrees) {
        if (mapDelegate == null) {
            return;
        }
        // Rotation is applied only while following the center, and only when the bearing differs
        // from the last applied one.
        if (animateEnabled && mapRotation != rotateDegrees) {
            // Changes under 5 degrees are dropped: with 90 applied, 93 is ignored, while 120
            // passes on to the time check.
            if (Math.abs(mapRotation - rotateDegrees) < 5.0) {
                return;
            }
            // 超过1000毫秒 刷新
            if (System.currentTimeMillis() - lastRotateTime < 1000L) {
                return;
            }
            mapRotation = rotateDegrees;
            lastRotateTime = System.currentTimeMillis();

            mapDelegate.setBearing(rotateDegrees);
        }
    }

    /**
     * 速度marker
     *
     * @param latLng 经纬度
     * @param speed  速度
     */
    public void showSpeedMarker(OLatLng latLng, float speed) {
        // Stored before the null checks so a later toggle can redraw with the latest speed.
        this.speed = speed;
        if (latLng == null || mapDelegate == null) {
            return;
        }
        // The marker is rebuilt on every call because its icon is a bitmap taken from a view
        // showing the value.
        removeSpeedMarker();
        if (LocStyle.SPEED_COMPASS == locStyle) {

            OMarkerOptions markerOptions = new OMarkerOptions();
            markerOptions.setPosition(latLng);

            View speedView = LayoutInflater.from(AbsBaseApplication.getAppContext())
                    .inflate(R.layout.view_marker_speed, null);
            TextView tvSpeedValue = speedView.findViewById(R.id.tv_value);
            // Speed is rounded to a whole number for display, so 12.6 shows as 13.
            tvSpeedValue.setText(String.valueOf(Math.round(speed)));
            tvSpeedValue.setTypeface(animateEnabled ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tvSpeedValue.setTextColor(animateEnabled ? warmColor : normalColor);

            markerOptions.setIcon(OBitmapDescriptorFactory.fromView(speedView));
            speedMarker = mapDelegate.addMarker(markerOptions);
        }
    }

    /**
     * 显示地图location marker
     */
    public void showLocation(OLatLng latLng, float locHeading) {
        if (latLng == null || mapDelegate == null) {
            return;
        }
        // Stored only after the checks pass; toggleLocStyle redraws from these values.
        lastLocation = latLng;
        this.heading = locHeading;
        if (locMarker == null) {
            OMarkerOptions markerOptions = new OMarkerOptions();
            markerOptions.setPosition(latLng);
            markerOptions.setRotation(locHeading);
            // A new location marker first asks for bearing 0, which updateMapRotation still
            // filters by its follow flag, 5-degree and time rules.
            updateMapRotation(0);
            if (LocStyle.NONE == locStyle) {
                markerOptions.setIconResource(MapOptionConfig.rangingT1Icon);
            } else if (LocStyle.SPEED_COMPASS == locStyle) {

                // While following in SPEED_COMPASS the marker stays upright and the map turns to
                // the heading instead.
                if (animateEnabled) {
                    markerOptions.setRotation(0);
                    updateMapRotation(locHeading);
                }
                markerOptions.setIconResource(MapOptionConfig.pilotFrontIcon);
            } else {
                markerOptions.setIconResource(MapOptionConfig.myPositionIcon);
            }
            locMarker = mapDelegate.addMarker(markerOptions);
        } else {
            locMarker.setPosition(latLng);
            if (animateEnabled && LocStyle.SPEED_COMPASS == locStyle) {
                updateMapRotation(locHeading);
            } else {
                // Otherwise the marker turns itself: a heading of 30 with MapDrawManager.bearing
                // 10 gives rotation 40.
                locMarker.setRotation(locHeading + MapDrawManager.bearing);
            }
        }
        // The speed and compass markers are moved along so they stay on the location marker.
        if (speedMarker != null) {
            speedMarker.setPosition(latLng);
        }
        if (compassMarker != null) {
            compassMarker.setPosition(latLng);
        }
    }

    /**
     * 距离定位点,距离多少米
     *
     * @param latLng 经纬度
     * @return 米
     */
    public double distanceFromLocation(OLatLng latLng) {
        // Returns -1 while no location is known, so callers must treat a negative value as
        // unknown; otherwise meters from the last location.
        if (lastLocation == null) {
            return -1;
        }
        return SphericalUtil.computeDistance(lastLocation, latLng);
    }

    /**
     * 清楚点位marker
     */
    public void removePointMarker() {
        if (pointMarker != null) {
            pointMarker.remove();
            pointMarker = null;
        }
    }

    /**
     * 切换地址显示模式
     *
     * @return LocStyle
     */
    public LocStyle toggleLocStyle() {
        // Away from the current location, per MapDrawManager.nearLocation, the style is only saved
        // again and returned unchanged.
        if (!MapDrawManager.nearLocation) {
            SharePreMapConfig.getInstance().setLocStyle(locStyle);
            return locStyle;
        }
        // 移除本地标记
        removeLocMarker();
        // 重置地图方位角
        updateMapRotation(0);
        // The location marker was removed above so showLocation recreates it with the icon for the
        // new style. Styles cycle DEFAULT, SPEED_COMPASS, NONE and back; any other value goes to
        // DEFAULT.
        if (LocStyle.DEFAULT == locStyle) {
            // The style is set before the redraw calls because each of them checks it.
            locStyle = LocStyle.SPEED_COMPASS;
            showSpeedMarker(lastLocation, speed);
            moveCompassTo(lastLocation);
            showLocation(lastLocation, heading);
            updateMapRotation(heading);
        } else if (LocStyle.SPEED_COMPASS == locStyle) {
            // Switching to NONE leaves no location marker until the next showLocation call.
            locStyle = LocStyle.NONE;
            removeCompassMarker();
            removeSpeedMarker();
        } else {
            locStyle = LocStyle.DEFAULT;
            removeCompassMarker();
            removeSpeedMarker();
            showLocation(lastLocation, heading);
        }
        SharePreMapConfig.getInstance().setLocStyle(locStyle);
        return locStyle;
    }

    /**
     * 地图居中动画
     */
    public void toggleAnimate() {
        // The speed marker is redrawn so its font and color match the new flag.
        animateEnabled = !animateEnabled;
        SharePreMapConfig.getInstance().setFollowCenter(animateEnabled);
        showSpeedMarker(lastLocation, speed);
    }

    /**
     * 展示热门城市
     *
     * @param worldCities 热门城市
     */
    public void addCityMarkers(List<TbWorldCity> worldCities) {
        if (worldCities == null) {
            return;
        }
        for (TbWorldCity worldCity : worldCities) {
            addCityMarker(worldCity);
        }
    }

    /**
     * 角度传感器,指南针方向
     * 不要频繁刷新,根据数字角度是否接近(1度),进行刷新
     */
    void updateCompassRotation(float transRotateDegrees) {

        // 传递给地图角度
        if (lastCompass != transRotateDegrees) {
            // 相差1度,刷新
            if (Math.abs(lastCompass - transRotateDegrees) < 1) {
                // Changes under 1 degree are skipped: with 10 applied, 10.6 is ignored and 12
                // rotates the marker to heading plus 12.
                return;
            }
            if (locMarker != null) {
                // lastCompass advances only when a location marker exists to rotate.
                lastCompass = transRotateDegrees;
                locMarker.setRotation(heading + transRotateDegrees);
            }
            // The compass marker is refreshed even without a location marker, using the last
            // stored location.
            updateCompassMarker(lastLocation, transRotateDegrees);
        }
    }

    /**
     * 地图大字体
     */
    public void setBigTextSize(boolean bigTextSize) {
        if (mapDelegate != null) {
            // Picks the delegate's big-text map style or the default one.
            mapDelegate.setBigTextSize(bigTextSize);
        }
    }

    /**
     * 添加搜索
     *
     * @param data 搜索列表
     */
    public void addPoiMarker(PoiItem data) {
        LatLonPoint latLonPoint = data.getLatLonPoint();
        // Search results are taken as GCJ02 coordinates when converted to the map's OLatLng.
        OLatLng latLng = new OLatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude(), CsysTypeLatLng.GCJ02);
        IMarkerDelegate marker = mapDelegate.addMarker(MapOptionConfig.searchTipsMarkerOptions(latLng, data.getTitle()));
        // The item is attached so removeMarkerByObject can later find this marker.
        marker.setObject(data);
        poiMarkers.add(marker);
    }

    /**
     * 展示热门城市
     *
     * @param worldCity 热门城市
     */
    public void addCityMarker(TbWorldCity worldCity) {
        // Requires a delegate; the city record is attached like POI items and shares their list.
        OLatLng latLng = worldCity.getPoint();
        IMarkerDelegate marker = mapDelegate.addMarker(MapOptionConfig.searchTipsMarkerOptions(latLng, worldCity.getTitle()));
        marker.setObject(worldCity);
        poiMarkers.add(marker);
    }

    /**
     * 根据检索列表,删除指定poi
     */
    public void removeMarkerByObject(Object itemData) {
        for (IMarkerDelegate tipsMarker : poiMarkers) {
            Object markerObject = tipsMarker.getObject();
            // Matches by reference, not equals, so only the same item instance removes its marker.
            if (markerObject == itemData) {
                tipsMarker.remove();
                poiMarkers.remove(tipsMarker);
                // Leaving the loop right after removal is needed, since continuing a for-each over
                // a modified ArrayList throws ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * 根据列表,展示地址
     *
     * @param poiItems 地址列表
     */
    public void addPoiMarkers(List<PoiItem> poiItems) {
        // A null list is ignored; each item goes through addPoiMarker.
        if (poiItems == null) {
            return;
        }
        for (PoiItem poiItem : poiItems) {
            addPoiMarker(poiItem);
        }
    }

    /**
     * 保存Bitmap
     */
    public void takeSnapshot(OSnapshotOptions snapshotOptions) {

        mapDelegate.takeSnapshot(snapshotOptions);
    }

    /**
     * 显示分享的地址，或者用户选择周边
     *
     * @param coordinateBean 绑定点位实体
     */
    public void showCoordinateMarker(@NonNull CoordinateBean coordinateBean) {
        OLatLng latLng = coordinateBean.getPoint();

        // A bean without a point clears the marker instead of drawing one.
        if (latLng == null) {
            removePointMarker();
            return;
        }
        // Only one point marker exists; later calls move it.
        if (pointMarker == null) {

            pointMarker = mapDelegate.addMarker(MapOptionConfig.positionMarkerOptions(latLng));
        } else {
            pointMarker.setPosition(latLng);
        }
        // The bean is reattached on each call so the marker always refers to the latest
        // coordinate.
        pointMarker.setObject(coordinateBean);
        // Centers without changing zoom, unlike moveMapToLocation.
        moveMapTo(latLng);
    }
}
