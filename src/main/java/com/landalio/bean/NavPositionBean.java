/*
 * Holds a navigation target as one OLatLng position and a destination name, built from a saved
 * drawing, a map search PoiItem or a CoordinateBean. Because it is Serializable, its non-transient
 * fields, including the OLatLng, must also be serializable for Java serialization to succeed.
 */
package com.landalio.bean;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.landalio.db.bean.TbDrawInfo;
import com.lib.map.enums.CsysTypeLatLng;
import com.lib.map.model.OLatLng;

import java.io.Serializable;

public class NavPositionBean implements Serializable {

    private OLatLng position;
    private String nameDestination;

    /**
     * Takes the first entry of getPositionPointList as the target, so the drawing needs at least
     * one position point; its title becomes the name.
     */
    public NavPositionBean(TbDrawInfo drawInfo) {
        this.position = drawInfo.getPositionPointList().get(0);
        this.nameDestination = drawInfo.getTitle();
    }
    /**
     * PoiItem coordinates are wrapped with the GCJ02 tag, so later code converting the OLatLng
     * knows which system the numbers are in.
     */
    public NavPositionBean(PoiItem poiItem){
        LatLonPoint point = poiItem.getLatLonPoint();
        position = new OLatLng(point.getLatitude(), point.getLongitude(), CsysTypeLatLng.GCJ02);
        nameDestination = poiItem.getTitle();
    }
    /**
     * Keeps the CoordinateBean's own OLatLng reference rather than a copy, and uses its address,
     * which defaults to an empty string, as the name.
     */
    public NavPositionBean(CoordinateBean coordinate){
        position = coordinate.getPoint();
        nameDestination = coordinate.getAddress();
    }
    public String getNameDestination() {
        return nameDestination;
    }

    public OLatLng getPosition() {
        return position;
    }

    public void setNameDestination(String nameDestination) {
        this.nameDestination = nameDestination;
    }

    public void setPosition(OLatLng position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "NavPositionBean{" +
                "position=" + position +
                ", nameDestination='" + nameDestination + '\'' +
                '}';
    }
}
