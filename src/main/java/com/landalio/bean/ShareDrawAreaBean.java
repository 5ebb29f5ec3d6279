/*
 * Turns an area drawing into its shareable outline by wrapping each TbPoint of the drawing in a
 * SharePointBean, keeping the drawing's point order.
 */
package com.landalio.bean;

import androidx.annotation.NonNull;

import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbPoint;

import java.util.ArrayList;
import java.util.List;

public class ShareDrawAreaBean {
    private List<SharePointBean> pointList = new ArrayList<>();

    /**
     * An area with no points gives an empty pointList, not null.
     */
    public ShareDrawAreaBean(@NonNull TbDrawInfo drawInfo) {
        for (TbPoint daoPoint : drawInfo.getDaoPointList()) pointList.add(new SharePointBean(daoPoint));
    }

    public List<SharePointBean> getPointList() {
        return pointList;
    }

    public void setPointList(List<SharePointBean> pointList) {
        this.pointList = pointList;
    }

    @Override
    public String toString() {
        return "ShareDrawLineBean{" +
                "pointList=" + pointList +
                '}';
    }
}
