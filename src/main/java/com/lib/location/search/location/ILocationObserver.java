/*
 * Receives each WGS-84 location fix that LocationManager converts.
 */
package com.lib.location.search.location;

import com.lib.location.search.bean.LocationBean;

/**
 * 项目中定位相关得观察者对象实现方
 */
public interface ILocationObserver {

    void onLocationChanged(LocationBean locationBean);

}
