/*
 * Holds one label row with a label string, an outId and create and update times, each behind a
 * plain getter and setter. The create time is exposed through ITbOrder, and deleteRelate removes
 * the row through DaoAppHelper; TbClassifyTag.deleteRelate calls it for each label it loads before
 * deleting the tag.
 */
package com.landalio.db.bean;

import com.landalio.db.helper.DaoAppHelper;
import com.landalio.db.helper.IDbRelation;
import com.landalio.db.helper.ITbOrder;

import java.io.Serializable;

public class TbClassifyLabels implements Serializable , ITbOrder , IDbRelation {
    private static final long serialVersionUID = 1L;
    public TbClassifyLabels() {
    }

    private String label;

    /**
     * 图片id
     */
    private String outId;

    /**
     * Sets all four stored fields; the no-argument constructor leaves both strings null and both
     * times at 0.
     */
    public TbClassifyLabels(String label, String outId, long createTime,
            long updateTime) {
        this.label = label;
        this.outId = outId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Deletes only this row; the class has no relation fields, so there is nothing to cascade to
     * first.
     */
    public void deleteRelate(){
        DaoAppHelper.getInstance().delete(this, TbClassifyLabels.class);
    }

    private long createTime;

    private long updateTime;

    @Override
    public long getCreateTime() {
        return this.createTime;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOutId() {
        return this.outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }



}
