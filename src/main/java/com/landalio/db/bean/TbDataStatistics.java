/*
 * Holds one usage-statistics record as a flat row: a nullable Long key, user and device strings,
 * two version codes, int counters for opens, use time, active days, drawing, viewing and sharing
 * actions, and create and update times. Every member is a plain field with a getter and setter, so
 * callers change a counter by reading it, changing it and writing it back. getCreateTime and
 * setCreateTime satisfy ITbOrder, toString dumps the whole row, and deleteRelate removes it
 * through DaoAppHelper.
 */
package com.landalio.db.bean;

import com.landalio.db.helper.DaoAppHelper;
import com.landalio.db.helper.IDbRelation;
import com.landalio.db.helper.ITbOrder;

import java.io.Serializable;

/**
 * 数据统计
 */
public class TbDataStatistics implements Serializable, ITbOrder, IDbRelation {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes,
     * since Java would otherwise compute a new one whenever the class shape changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Leaves _id and every string null and every counter and time at 0, so a fresh record starts
     * from zero counts.
     */
    public TbDataStatistics() {

    }

    /**
     * Takes all 24 fields in declaration order and stores them as given, with no checks; two
     * swapped int arguments would still compile and land in the wrong counters.
     */
    public TbDataStatistics(Long _id, String userId, String productFlavors, String notes, String osVersion, String phoneModel, String imei, int firstVersionCode, int currentVersionCode, int openCount, int timeSecond, int dayUse, int canMkCount, int signCount, int rangeCount, int areaCount, int shareScreenshots, int shareUrl, int shareSuccess, int shareFail, int shareMarkCopy, int checkCopyShare, long createTime, long updateTime) {
        this._id = _id;
        this.userId = userId;
        this.productFlavors = productFlavors;
        this.notes = notes;
        this.osVersion = osVersion;
        this.phoneModel = phoneModel;
        this.imei = imei;
        this.firstVersionCode = firstVersionCode;
        this.currentVersionCode = currentVersionCode;
        this.openCount = openCount;
        this.timeSecond = timeSecond;
        this.dayUse = dayUse;
        this.canMkCount = canMkCount;
        this.signCount = signCount;
        this.rangeCount = rangeCount;
        this.areaCount = areaCount;
        this.shareScreenshots = shareScreenshots;
        this.shareUrl = shareUrl;
        this.shareSuccess = shareSuccess;
        this.shareFail = shareFail;
        this.shareMarkCopy = shareMarkCopy;
        this.checkCopyShare = checkCopyShare;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Boxed Long so the key can be null, which a primitive long cannot express.
     */
    private Long _id;
    private String userId;
    private String productFlavors;
    private String notes;
    private String osVersion;
    private String phoneModel;
    private String imei;


    /**
     * Two separate version codes are kept; nothing here links them, so each is set by the caller.
     */
    private int firstVersionCode;
    private int currentVersionCode;

    /**
     * 打开次数
     */
    private int openCount;
    /**
     * 使用时长单位 秒
     */
    private int timeSecond;
    /**
     * 活跃天数
     */
    private  int dayUse;
    /**
     * 绘制标记次数
     */
    private int canMkCount;
    /**
     * 查看标记次数
     */

    private int signCount;
    /**
     * Unlike the neighbouring counters, rangeCount and areaCount carry no description; like them
     * they are plain ints starting at 0.
     */
    private int rangeCount;
    private int areaCount;
    /**
     * 当前分享截图次数
     */
    private int shareScreenshots;
    /**
     * 当前分享链接次数
     */
    private int shareUrl;
    /**
     * 当前分享链接成功次数
     */
    private int shareSuccess;
    /**
     * 当前分享链接失败次数
     */
    private int shareFail;
    /**
     * 当前识别分享码次数
     */
    private int shareMarkCopy;
    /**
     * 当前识别分享口令次数
     */
    private int checkCopyShare;

    /**
     * createTime is the value ITbOrder reads; updateTime next to it has no interface override.
     */
    private long createTime;

    private long updateTime;

    /**
     * Accessor names keep the field's leading underscore, giving get_id and set_id.
     */
    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductFlavors() {
        return this.productFlavors;
    }

    public void setProductFlavors(String productFlavors) {
        this.productFlavors = productFlavors;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPhoneModel() {
        return this.phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getFirstVersionCode() {
        return this.firstVersionCode;
    }

    public void setFirstVersionCode(int firstVersionCode) {
        this.firstVersionCode = firstVersionCode;
    }

    public int getCurrentVersionCode() {
        return this.currentVersionCode;
    }

    public void setCurrentVersionCode(int currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    public int getOpenCount() {
        return this.openCount;
    }

    /**
     * Stores the value as given; a caller adding one does setOpenCount(getOpenCount() + 1), and
     * past Integer.MAX_VALUE that wraps to a negative number.
     */
    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public int getTimeSecond() {
        return this.timeSecond;
    }

    /**
     * Holds seconds as an int, so it counts up to Integer.MAX_VALUE, about 68 years; for example
     * two hours is stored as 7200.
     */
    public void setTimeSecond(int timeSecond) {
        this.timeSecond = timeSecond;
    }

    public int getDayUse() {
        return this.dayUse;
    }

    public void setDayUse(int dayUse) {
        this.dayUse = dayUse;
    }

    public int getCanMkCount() {
        return this.canMkCount;
    }

    public void setCanMkCount(int canMkCount) {
        this.canMkCount = canMkCount;
    }

    public int getSignCount() {
        return this.signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getRangeCount() {
        return this.rangeCount;
    }

    public void setRangeCount(int rangeCount) {
        this.rangeCount = rangeCount;
    }

    public int getAreaCount() {
        return this.areaCount;
    }

    public void setAreaCount(int areaCount) {
        this.areaCount = areaCount;
    }

    public int getShareScreenshots() {
        return this.shareScreenshots;
    }

    public void setShareScreenshots(int shareScreenshots) {
        this.shareScreenshots = shareScreenshots;
    }

    public int getShareUrl() {
        return this.shareUrl;
    }

    public void setShareUrl(int shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShareSuccess() {
        return this.shareSuccess;
    }

    /**
     * Success and failure counts are separate fields; nothing here keeps their sum equal to
     * shareUrl, so each must be updated by the caller.
     */
    public void setShareSuccess(int shareSuccess) {
        this.shareSuccess = shareSuccess;
    }

    public int getShareFail() {
        return this.shareFail;
    }

    public void setShareFail(int shareFail) {
        this.shareFail = shareFail;
    }

    public int getShareMarkCopy() {
        return this.shareMarkCopy;
    }

    public void setShareMarkCopy(int shareMarkCopy) {
        this.shareMarkCopy = shareMarkCopy;
    }

    public int getCheckCopyShare() {
        return this.checkCopyShare;
    }

    public void setCheckCopyShare(int checkCopyShare) {
        this.checkCopyShare = checkCopyShare;
    }

    /**
     * These two methods are the ITbOrder contract, letting code written against ITbOrder read and
     * set the creation time of this type as it does for TbDrawInfo and TbClassifyLabels.
     */
    @Override
    public long getCreateTime() {
        return this.createTime;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Not part of ITbOrder; it is a plain accessor and nothing here updates it when a counter
     * changes.
     */
    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, quoting strings and printing numbers bare, so a
        // null string shows as null inside the quotes.
        return "TbDataStatistics{" +
                "_id=" + _id +
                ", userId='" + userId + '\'' +
                ", productFlavors='" + productFlavors + '\'' +
                ", notes='" + notes + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", imei='" + imei + '\'' +
                ", firstVersionCode=" + firstVersionCode +
                ", currentVersionCode=" + currentVersionCode +
                ", openCount=" + openCount +
                ", timeSecond=" + timeSecond +
                ", dayUse=" + dayUse +
                ", canMkCount=" + canMkCount +
                ", signCount=" + signCount +
                ", rangeCount=" + rangeCount +
                ", areaCount=" + areaCount +
                ", shareScreenshots=" + shareScreenshots +
                ", shareUrl=" + shareUrl +
                ", shareSuccess=" + shareSuccess +
                ", shareFail=" + shareFail +
                ", shareMarkCopy=" + shareMarkCopy +
                ", checkCopyShare=" + checkCopyShare +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }

    /**
     * Hands this record and its class to DaoAppHelper for deletion; the record has no relation
     * fields, so there is nothing to cascade first.
     */
    public void deleteRelate() {
        DaoAppHelper.getInstance().delete(this, TbDataStatistics.class);
    }
}
