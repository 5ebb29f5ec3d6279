/*
 * Holds user information as plain fields, each with one getter and one setter. It works with Java
 * serialization because every field is a String, int or boolean.
 */
package com.landalio.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a field stops older serialised copies from being read back.
 */
public class UserInfoResp implements Serializable {

    private String mid;
    /**
     * type and adv default to 0 and openReward to false until they are set.
     */
    private int type;
    private String oa;
    private String p1, wx, qq;
    private int adv;
    private boolean openReward;
    private String shareAppUrl;

    public int getAdv() {
        return adv;
    }

    public String getMid() {
        return mid;
    }

    public String getOa() {
        return oa;
    }

    public String getP1() {
        return p1;
    }

    public String getQq() {
        return qq;
    }

    public String getShareAppUrl() {
        return shareAppUrl;
    }

    public int getType() {
        return type;
    }

    public String getWx() {
        return wx;
    }

    public boolean isOpenReward() {
        return openReward;
    }

    public void setAdv(int adv) {
        this.adv = adv;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOa(String oa) {
        this.oa = oa;
    }

    public void setOpenReward(boolean openReward) {
        this.openReward = openReward;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setShareAppUrl(String shareAppUrl) {
        this.shareAppUrl = shareAppUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
