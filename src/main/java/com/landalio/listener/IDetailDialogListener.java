/*
 * Callbacks for opening a detail view, one per item kind: POI, coordinate, world city and draw
 * type, plus a catch-all for any object. Every argument is non-null.
 */
package com.landalio.listener;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;
import com.landalio.bean.CoordinateBean;
import com.landalio.db.bean.TbWorldCity;
import com.landalio.enums.DrawType;

public interface IDetailDialogListener {

    void onPoiItemDetail(@NonNull PoiItem poiItem);

    void onCoordinateDetail(@NonNull CoordinateBean coordinate);

    void onWorldCityDetail(@NonNull TbWorldCity worldCity);

    void onDrawTypeDetail(@NonNull DrawType drawType);

    void onObjectDetail(@NonNull Object itemObject);
}
