/*
 * Generic envelope for a shared drawing: identity, text and display fields plus a payload d of
 * type T. isDataGood is the check that the id, cid and payload are all present. The cid annotation
 * and the field names set the JSON keys that Gson reads and writes.
 */
package com.landalio.bean;

import com.landalio.manager.MapOptionConfig;
import com.base.units.StringUtil;
import com.google.gson.annotations.SerializedName;

public class ShareDrawBaseBean<T> {
    private byte type;
    private String id;
    /**
     * Gson accepts cid, cId or c_id on input and writes only cid on output. If a reply carries
     * more than one of these keys, the one read last wins.
     */
    @SerializedName(value = "cid", alternate = {"cId", "c_id"})
    private String cid;
    private String title;
    private String desc;
    private String fromId;
    private String shareId;
    /**
     * Gson maps these two booleans by field name, so the JSON keys are isAbbreviation and
     * isNotShowTotalValue, not the names the accessors suggest.
     */
    private boolean isAbbreviation;
    private boolean isNotShowTotalValue;
    /**
     * When the JSON has no colorBlock, the field keeps MapOptionConfig.polygonColor as it stood at
     * construction, because the implicit no-arg constructor runs this initializer before Gson
     * fills the fields.
     */
    private int colorBlock = MapOptionConfig.polygonColor;
    private T d;

    /**
     * All three must hold: id and cid non-empty by StringUtil's test, and d not null. For example,
     * id "a" with cid "" gives false. The type, title and other fields are not checked.
     */
    public boolean isDataGood(){
        return StringUtil.isNotEmpty(id) && StringUtil.isNotEmpty(cid) && d != null;
    }

    public String getCid() {
        return cid;
    }

    public int getColorBlock() {
        return colorBlock;
    }

    public T getD() {
        return d;
    }

    public String getDesc() {
        return desc;
    }

    public String getFromId() {
        return fromId;
    }

    public String getId() {
        return id;
    }

    public String getShareId() {
        return shareId;
    }

    public String getTitle() {
        return title;
    }

    public byte getType() {
        return type;
    }

    public boolean isAbbreviation() {
        return isAbbreviation;
    }

    public boolean isNotShowTotalValue() {
        return isNotShowTotalValue;
    }

    public void setAbbreviation(boolean abbreviation) {
        isAbbreviation = abbreviation;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setColorBlock(int colorBlock) {
        this.colorBlock = colorBlock;
    }

    public void setD(T d) {
        this.d = d;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotShowTotalValue(boolean notShowTotalValue) {
        isNotShowTotalValue = notShowTotalValue;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ShareDrawBaseBean{" +
                "type=" + type +
                ", id='" + id + '\'' +
                ", cid='" + cid + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", fromId='" + fromId + '\'' +
                ", shareId='" + shareId + '\'' +
                ", isAbbreviation=" + isAbbreviation +
                ", isNotShowTotalValue=" + isNotShowTotalValue +
                ", colorBlock=" + colorBlock +
                ", d=" + d +
                '}';
    }
}
