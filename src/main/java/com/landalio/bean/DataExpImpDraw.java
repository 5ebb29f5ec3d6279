/*
 * Builds an export snapshot of one TbDrawInfo. The constructor copies its scalar values, then
 * wraps each TbPoint in a DataExpImpPoint and each TbDrawLabel in a DataExpImpLabel, so one object
 * carries the drawing with its points and labels. The class has getters but no setters, so after
 * construction the data can change only through the lists that getPl and getNl hand out.
 */
package com.landalio.bean;

import com.landalio.db.bean.TbDrawInfo;
import com.landalio.db.bean.TbDrawLabel;
import com.landalio.db.bean.TbPoint;
import com.lib.map.base.MapConfig;

import java.util.ArrayList;
import java.util.List;

/** Copy of a {@link TbDrawInfo} with its points and labels, under short field names. */
public class DataExpImpDraw {
    private String id;
    private String ci;
    private String ti;
    private String di;
    private byte dt;

    /**是否显示转折点间距*/
    private boolean im = MapConfig.showSideDistance;
    /**圆形半径*/
    private float rm;
    private byte ss;
    /**
     * ct and tt take the drawing's create and update times from getCreateTime and getUpdateTime.
     */
    private long ct,tt;
    private int ri;

    private String fi;
    private int ft;

    private boolean ih;
    private boolean iab;
    private boolean ins;
    private int cb;
    private List<DataExpImpPoint> pl;
    private List<DataExpImpLabel> nl;
    private String si;

    /**
     * The drawing's point and label lists must not be null, since both loops iterate them
     * directly; an empty source list gives an empty list here.
     */
    public DataExpImpDraw(TbDrawInfo drawInfo) {
        id = drawInfo.getId();
        ci = drawInfo.getCId();
        ti = drawInfo.getTitle();
        di = drawInfo.getDesc();
        dt = drawInfo.getType();
        // The MapConfig.showSideDistance default on im only lasts until here, since the
        // constructor always replaces it with getIsShowMargin().
        im = drawInfo.getIsShowMargin();
        rm = drawInfo.getRadiusM();
        ss = drawInfo.getState();
        ct = drawInfo.getCreateTime();
        tt = drawInfo.getUpdateTime();
        ri = drawInfo.getResDrawIconValue();
        fi = drawInfo.getFromId();
        ft = drawInfo.getFromType();
        ih = drawInfo.getIsHide();
        iab = drawInfo.getIsAbbreviation();
        ins = drawInfo.getIsNotShowTotalValue();
        cb = drawInfo.getColorBlock();

        // New ArrayLists are built, so adding to or removing from pl or nl does not touch the
        // entity's own lists, although each element is created from that entity's data.
        pl = new ArrayList<>();
        for (TbPoint point : drawInfo.getDaoPointList()) pl.add(new DataExpImpPoint(point));
        nl = new ArrayList<>();
        // Labels keep the order in which getDaoDrawLabelList returns them, just as points keep the
        // order from getDaoPointList.
        for (TbDrawLabel label : drawInfo.getDaoDrawLabelList()) nl.add(new DataExpImpLabel(label));
    }

    public int getCb() {
        return cb;
    }

    public String getCi() {
        return ci;
    }

    public long getCt() {
        return ct;
    }

    public String getDi() {
        return di;
    }

    public byte getDt() {
        return dt;
    }

    public String getFi() {
        return fi;
    }

    public int getFt() {
        return ft;
    }

    public String getId() {
        return id;
    }

    public List<DataExpImpLabel> getNl() {
        return nl;
    }

    public List<DataExpImpPoint> getPl() {
        return pl;
    }

    public int getRi() {
        return ri;
    }

    public float getRm() {
        return rm;
    }

    public String getSi() {
        return si;
    }

    public byte getSs() {
        return ss;
    }

    public String getTi() {
        return ti;
    }

    public long getTt() {
        return tt;
    }

    public boolean isIab() {
        return iab;
    }

    public boolean isIh() {
        return ih;
    }

    public boolean isIm() {
        return im;
    }

    public boolean isIns() {
        return ins;
    }
}
