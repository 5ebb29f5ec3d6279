/*
 * Wraps a list of drawings for export together with the DAO version number and a count, converting
 * each TbDrawInfo into a DataExpImpDraw, which in turn pulls in that drawing's points and labels.
 */
package com.landalio.bean;

import com.landalio.db.bean.TbDrawInfo;

import java.util.ArrayList;
import java.util.List;

public class DataExportImportBean {

    private int daoVersion;
    private int size;
    private List<DataExpImpDraw> dataList;

    /**
     * size is taken from drawList once, here. setDataList and setSize are independent, so code
     * that replaces the list must also update the count.
     */
    public DataExportImportBean(int daoVersion, List<TbDrawInfo> drawList){
        this.daoVersion = daoVersion;
        this.size = drawList.size();
        this.dataList = new ArrayList<>();
        for (TbDrawInfo drawInfo : drawList) dataList.add(new DataExpImpDraw(drawInfo));
    }

    public int getDaoVersion() {
        return daoVersion;
    }

    public List<DataExpImpDraw> getDataList() {
        return dataList;
    }

    public int getSize() {
        return size;
    }

    public void setDaoVersion(int daoVersion) {
        this.daoVersion = daoVersion;
    }

    public void setDataList(List<DataExpImpDraw> dataList) {
        this.dataList = dataList;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
