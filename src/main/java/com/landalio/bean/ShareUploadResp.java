/*
 * Holds the reply to a share upload: the share id and share string, mkId, and the cid read under
 * any of its accepted spellings.
 */
package com.landalio.bean;

import com.google.gson.annotations.SerializedName;

public class ShareUploadResp {
    private String shareId;
    private String shareStr;
    private String mkId;
    /**服务端返回可能为cid 可能是cId 因此不能仅仅用json解析的命名规则解析 使用alternate*/
    @SerializedName(value = "cid", alternate = {"cId", "c_id"})
    private String cId;

    public String getMkId() {
        return mkId;
    }

    public String getShareId() {
        return shareId;
    }

    public String getShareStr() {
        return shareStr;
    }

    public String getcId() {
        return cId;
    }

    public void setMkId(String mkId) {
        this.mkId = mkId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareStr(String shareStr) {
        this.shareStr = shareStr;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    @Override
    public String toString() {
        return "ShareUploadResp{" +
                "shareId='" + shareId + '\'' +
                ", shareStr='" + shareStr + '\'' +
                ", mkId='" + mkId + '\'' +
                ", cId='" + cId + '\'' +
                '}';
    }
}
