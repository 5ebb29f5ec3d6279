/*
 * Copies one TbPoint into the form that shared drawings carry, reading each value once in the
 * constructor with no unit conversion. Unlike DataExpImpPoint, it leaves out the point's state and
 * timestamps, and its setters let callers overwrite any field afterwards.
 */
package com.landalio.bean;

import androidx.annotation.NonNull;

import com.landalio.db.bean.TbPoint;

public class SharePointBean {
    private String pid;
    private String outId;
    /**
     * latI and lonI keep TbPoint's integer coordinate encoding unchanged, so the receiving side
     * must scale them the same way TbPoint does.
     */
    private int latI;
    private int lonI;
    /**
     * altCm copies getAltitudeCm without any scaling.
     */
    private int altCm;
    /**
     * type holds the coordinate-system byte from getCsysType, not the kind of drawing.
     */
    private byte type;
    private byte pointFrom;

    /**
     * This is the only constructor and it needs a TbPoint, so a JSON parser such as Gson cannot
     * use it. Gson then creates instances without running any constructor and fills only the
     * fields present in the JSON.
     */
    public SharePointBean(@NonNull TbPoint daoPoint){
        pid = daoPoint.getId();
        outId = daoPoint.getOutId();
        latI = daoPoint.getLatitudeInt();
        lonI = daoPoint.getLongitudeInt();
        altCm = daoPoint.getAltitudeCm();
        type = daoPoint.getCsysType();
        pointFrom = daoPoint.getFrom();
    }

    public int getAltCm() {
        return altCm;
    }

    public int getLatI() {
        return latI;
    }

    public int getLonI() {
        return lonI;
    }

    public String getOutId() {
        return outId;
    }

    public String getPid() {
        return pid;
    }

    public byte getPointFrom() {
        return pointFrom;
    }

    public byte getType() {
        return type;
    }

    public void setAltCm(int altCm) {
        this.altCm = altCm;
    }

    public void setLatI(int latI) {
        this.latI = latI;
    }

    public void setLonI(int lonI) {
        this.lonI = lonI;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPointFrom(byte pointFrom) {
        this.pointFrom = pointFrom;
    }

    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SharePointBean{" +
                "latI=" + latI +
                ", pid=" + pid +
                ", outId=" + outId +
                ", lonI=" + lonI +
                ", altCm=" + altCm +
                ", type=" + type +
                ", pointFrom=" + pointFrom +
                '}';
    }
}
