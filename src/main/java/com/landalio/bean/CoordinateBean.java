/*
 * Holds a map point with an address and a format flag; getXyStr renders the point with
 * toCoordinateString while the flag is true, its default, and with toDmsString after
 * setLatLonType(false).
 */
package com.landalio.bean;

import com.landalio.manager.MapCommonManager;
import com.lib.map.model.OLatLng;

public class CoordinateBean {
    /**
     * Each new instance starts at the map center that MapCommonManager reports when the object is
     * created.
     */
    private OLatLng point = MapCommonManager.getInstance().getMapCenter();
    private boolean isLatLonType = true;
    private String address = "";

    public String getAddress() {
        return address;
    }

    public OLatLng getPoint() {
        return point;
    }

    public String getXyStr(){
        return this.isLatLonType ? point.toCoordinateString() : point.toDmsString();
    }

    public boolean isLatLonType() {
        return isLatLonType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatLonType(boolean latLonType) {
        this.isLatLonType = latLonType;
    }

    public void setPoint(OLatLng point) {
        this.point = point;
    }
}
