/*
 * Captures one TbPoint for export as string, int, byte and long values read once in the
 * constructor. With no setters, each instance keeps exactly what it read, and later edits to the
 * TbPoint are not reflected.
 */
package com.landalio.bean;

import com.landalio.db.bean.TbPoint;

/** Copy of a {@link TbPoint} under short field names. */
public class DataExpImpPoint {

    private String id;
    private String oi;
    /**
     * li and lo keep TbPoint's integer coordinate form, and la keeps the altitude from
     * getAltitudeCm, with no conversion or rescaling.
     */
    private int li, lo, la;
    private byte cc;
    private byte ff;
    private byte ss;

    private long ct, tt;

    public DataExpImpPoint(TbPoint pointData) {
        id = pointData.getId();
        oi = pointData.getOutId();
        li = pointData.getLatitudeInt();
        lo = pointData.getLongitudeInt();
        la = pointData.getAltitudeCm();
        // cc holds getCsysType unchanged, so points from different coordinate systems are exported
        // as they are stored, with no transform between systems.
        cc = pointData.getCsysType();
        ff = pointData.getFrom();
        ss = pointData.getState();
        ct = pointData.getCreateTime();
        tt = pointData.getUpdateTime();
    }

    public byte getCc() {
        return cc;
    }

    public long getCt() {
        return ct;
    }

    public byte getFf() {
        return ff;
    }

    public String getId() {
        return id;
    }

    public int getLa() {
        return la;
    }

    public int getLi() {
        return li;
    }

    public int getLo() {
        return lo;
    }

    public String getOi() {
        return oi;
    }

    public byte getSs() {
        return ss;
    }

    public long getTt() {
        return tt;
    }
}
