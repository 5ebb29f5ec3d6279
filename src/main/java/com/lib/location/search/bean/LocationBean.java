/*
 * Holds a snapshot of one AMap location fix, made only by getBeanToWGS84. That method converts the
 * GCJ-02 position to WGS-84 and copies altitude, satellite count, accuracy, speed, bearing, GPS
 * status, type, trust level and error fields. Callers read the public fields directly, while speed
 * stays private and is exposed only in km/h.
 */
package com.lib.location.search.bean;

import com.amap.api.location.AMapLocation;
import com.lib.map.utils.CoordinateTransformUtil;

public class LocationBean {

    /**
     * Values returned by getGpsAccuracyStatus() of AMapLocation.
     * 代表GPS定位结果，GPS搜索情况好，定位结果可信
     */
    public static final int GPS_ACCURACY_GOOD = 1;

    /**
     * 代表GPS定位结果模糊，此时GPS信号弱搜索不到或不稳定
     */
    public static final int GPS_ACCURACY_BAD = 0;

    /**
     * 代表未能确定GPS信号状态，此时手机可能不支持GPS或没有GPS模块
     */
    public static final int GPS_ACCURACY_UNKNOWN = -1;
    /**
     * Constants to compare trustedLevel against; this class only stores the number from
     * getTrustedLevel() and never checks it.
     */
    public static final int TRUSTED_LEVEL_HIGH = 1;

    public static final int TRUSTED_LEVEL_NORMAL = 2;

    public static final int TRUSTED_LEVEL_LOW = 3;

    public static final int TRUSTED_LEVEL_BAD = 4;


    /**
     * 纬度（以度为单位）
     */
    public double latitude;

    /**
     * 经度（以度为单位）
     */
    public double longitude;

    /**
     * 获取海拔高度的信息，单位米。如果手机没有海拔数据，则返回0.0。
     */
    public double altitude;
    /**
     * 获取最近定位固定使用的卫星个数。 如果当前信息不包含卫星信息，则返回为0。
     */
    public int satelliteNumber;
    /**
     * 获取水平半径的精度，半径以内的范围可认为有50%的概率在内，单位米。
     */
    public float accuracy;

    /**
     * 获取速度信息，单位m/s。
     */
    private float speed;

    /**
     * 获取方向角
     */
    public float degrees;

    /**
     * 获取可信度
     */
    public int trustedLevel;

    /**
     * 获取地点和室内地点的GPS状态，根据返回值判断GPS及设备当前状况
     */
    public int gpsAccuracyStatus;

    /**
     * 当前定位的类型
     */
    public int type;

    /**
     * 定位错误的错误码。0为成功，其余为失败。
     */
    public int errorCode;

    /**
     * 定位错误的细节信息
     */
    public String errorInfo;

    /**
     * Private, so every instance comes from getBeanToWGS84 with its position already in WGS-84.
     */
    private LocationBean() {

    }

    public static LocationBean getBeanToWGS84(AMapLocation aMapLocation) {
        LocationBean locationBean = new LocationBean();
        // The transform takes longitude first and returns a pair in the same order, so index 0 is
        // longitude and index 1 is latitude.
        double[] lonLat = CoordinateTransformUtil.gcj02ToWgs84(aMapLocation.getLongitude(), aMapLocation.getLatitude());
        locationBean.latitude = lonLat[1];
        locationBean.longitude = lonLat[0];
        locationBean.altitude = aMapLocation.getAltitude();
        locationBean.satelliteNumber = aMapLocation.getSatellites();
        locationBean.accuracy = aMapLocation.getAccuracy();
        // Stored in m/s as delivered; read it through getSpeedKm_h().
        locationBean.speed = aMapLocation.getSpeed();
        locationBean.degrees = aMapLocation.getBearing();
        locationBean.gpsAccuracyStatus = aMapLocation.getGpsAccuracyStatus();
        locationBean.type = aMapLocation.getLocationType();
        locationBean.trustedLevel = aMapLocation.getTrustedLevel();
        locationBean.errorCode = aMapLocation.getErrorCode();
        locationBean.errorInfo = aMapLocation.getErrorInfo();
        return locationBean;
    }

    /**
     * Two beans are equal when their latitude and longitude match exactly as doubles; every other
     * field is ignored. The parameter type makes this an overload, so calls through
     * equals(Object), such as those made by collections, do not use it.
     */
    public boolean equals(LocationBean other) {
        if (other == null) {
            return false;
        } else if (other.latitude == latitude && other.longitude == longitude) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Converts m/s to km/h by the factor 3.6, so 10 m/s gives 36 km/h.
     */
    public float getSpeedKm_h() {
        return speed * 3.6f;
    }

    /**
     * Only error code 0 counts as success; the position is still converted and stored when a fix
     * failed.
     */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    @Override
    public String toString() {
        return "LocationBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", altitude=" + altitude +
                ", satelliteNumber=" + satelliteNumber +
                ", accuracy=" + accuracy +
                ", speed=" + speed +
                ", degrees=" + degrees +
                ", trustedLevel=" + trustedLevel +
                ", gpsAccuracyStatus=" + gpsAccuracyStatus +
                ", type=" + type +
                ", errorCode=" + errorCode +
                ", errorInfo='" + errorInfo + '\'' +
                '}';
    }
}
