/*
 * Copies one AMap DistrictItem into a mutable holder when it is built: the name, level, city and
 * area codes, the sub-district list, and the center point wrapped as an OLatLng tagged GCJ02 so
 * later code knows its coordinate system. Getters return the stored values, and setters replace
 * them without any checks.
 */
package com.lib.location.search.bean;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;

import java.util.List;

/**
 * 高德行政区信息，中心点以 GCJ02 坐标保存
 */

public class DistrictInfoBean {

    private String name;
    private String level;
    private String cityCode;
    private String adCode;
    private OLatLng centerLatLng;
    private List<DistrictItem> subDistrictList;

    public DistrictInfoBean(DistrictItem districtItem) {
        this.name = districtItem.getName();
        this.level = districtItem.getLevel();
        this.adCode = districtItem.getAdcode();
        this.cityCode = districtItem.getCitycode();
        // getCenter() is dereferenced straight away, so the item passed in must carry a center
        // point.
        LatLonPoint center = districtItem.getCenter();
        this.centerLatLng = new OLatLng(center.getLatitude(), center.getLongitude(), CsysTypeLatLng.GCJ02);
        // The list reference from getSubDistrict() is stored as it is; no copy is made here.
        this.subDistrictList = districtItem.getSubDistrict();
    }

    public String getAdCode() {
        return adCode;
    }

    public OLatLng getCenterLatLng() {
        return centerLatLng;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public List<DistrictItem> getSubDistrictList() {
        return subDistrictList;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    /**
     * This setter enforces no coordinate type, unlike the constructor's GCJ02 tag.
     */
    public void setCenterLatLng(OLatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubDistrictList(List<DistrictItem> subDistrictList) {
        this.subDistrictList = subDistrictList;
    }
}
