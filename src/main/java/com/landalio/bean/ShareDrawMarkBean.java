/*
 * Packs a single-point drawing for sharing as its first point, the value from getRadiusM and its
 * icon value from getResDrawIconValue.
 */
package com.landalio.bean;

import androidx.annotation.NonNull;

import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbPoint;

public class ShareDrawMarkBean {
    private SharePointBean p;
    private float r;
    private int ic;

    /**
     * Only the first TbPoint is kept and any later points are dropped. A drawing with no points
     * makes get(0) throw an IndexOutOfBoundsException.
     */
    public ShareDrawMarkBean(@NonNull TbDrawInfo drawInfo){
        p = new SharePointBean(drawInfo.getDaoPointList().get(0));
        r = drawInfo.getRadiusM();
        ic = drawInfo.getResDrawIconValue();
    }

    public int getIc() {
        return ic;
    }

    public SharePointBean getP() {
        return p;
    }

    public float getR() {
        return r;
    }

    public void setIc(int ic) {
        this.ic = ic;
    }

    public void setP(SharePointBean p) {
        this.p = p;
    }

    public void setR(float r) {
        this.r = r;
    }

    @Override
    public String toString() {
        return "ShareDrawMarkBean{" +
                "p=" + p +
                ", r=" + r +
                ", ic=" + ic +
                '}';
    }
}
