/*
 * Owns one AMap location client for the whole process and starts it as soon as the instance is
 * created, asking for high-accuracy updates every second with address data and sensors. Each
 * non-null fix is converted once into a WGS-84 LocationBean and handed to every registered
 * observer in registration order. start, stop and destroy forward to the client, and observers
 * join with addObserver and leave with removeObserver.
 */
package com.lib.location.search.location;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.base.core.AbsBaseApplication;
import com.lib.location.search.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例模式的定位管理类，统一管理高德地图定位数据来源。
 */
public final class LocationManager {

    private static LocationManager instance = null;

    private AMapLocationClient locationClient = null;

    private List<ILocationObserver> observers = new ArrayList<>();

    /**
     * Options and the listener are set before start(), so the very first fix already goes through
     * notifyObservers.
     */
    private LocationManager() {
        locationClient = new AMapLocationClient(AbsBaseApplication.getAppContext());
        locationClient.setLocationOption(buildClientOption());
        locationClient.setLocationListener(aMapLocation -> {
            if (aMapLocation != null) {
                notifyObservers(aMapLocation);
            }
        });
        start();
    }

    /**
     * The first call creates the client and starts locating immediately.
     */
    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置定位参数，获取定位结果,获取海拔、朝向、最近定位固定使用的卫星个数
     */
    private AMapLocationClientOption buildClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        /**
         * 设置定位模式。
         * Device_Sensors 设备模式
         * Battery_Saving 低功耗模式
         * Hight_Accuracy 高精度模式
         */
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔，单位毫秒
        option.setInterval(1000);
        //设置是否返回逆地理地址信息
        option.setNeedAddress(true);
        //设置是否使用传感器
        option.setSensorEnable(true);
        return option;
    }

    public void start() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public void destroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * 添加到观察者列表，等待定位完成的通知
     *
     * @param observer 接收定位数据的观察者对象
     */
    public void addObserver(ILocationObserver observer) {
        // Duplicates, judged by equals, are ignored, so an observer registered twice is still
        // notified once per fix.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 移除这次定位的观察者
     */
    public void removeObserver(ILocationObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * 通知所有的观察者更新UI相关的位置数据
     */
    private void notifyObservers(@NonNull final AMapLocation aMapLocation) {
        // Conversion is skipped when no one observes. All observers receive the same bean
        // instance, so changing its public fields affects observers later in the list.
        if (observers.size() > 0) {
            LocationBean locationBean = LocationBean.getBeanToWGS84(aMapLocation);
            for (ILocationObserver observer : observers) {
                observer.onLocationChanged(locationBean);
            }
        }
    }


}
