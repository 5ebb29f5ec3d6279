/*
 * Copies the id, out id, name and create and update times of one TbDrawLabel when it is
 * constructed. With no setters, each instance keeps those values, and later edits to the label are
 * not seen.
 */
package com.landalio.bean;

import com.landalio.db.bean.TbDrawLabel;

/** Copy of a {@link TbDrawLabel} under short field names. */
public class DataExpImpLabel {

    private String id;
    private String oo;
    private String ln;
    private long cc, tt;

    public DataExpImpLabel(TbDrawLabel drawLabel){
        id = drawLabel.getId();
        oo = drawLabel.getOutId();
        ln = drawLabel.getLabelName();
        cc = drawLabel.getCreateTime();
        tt = drawLabel.getUpdateTime();
    }

    public long getCc() {
        return cc;
    }

    public String getId() {
        return id;
    }

    public String getLn() {
        return ln;
    }

    public String getOo() {
        return oo;
    }

    public long getTt() {
        return tt;
    }
}
