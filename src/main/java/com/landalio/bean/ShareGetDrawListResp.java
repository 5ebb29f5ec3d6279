/*
 * Holds the drawing list of a share query reply. Because the list starts empty, a reply that omits
 * drawList still yields an empty list.
 */
package com.landalio.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareGetDrawListResp {
    /**
     * The raw element type gives Gson no type for each d, so the payloads arrive as generic maps
     * and lists.
     */
    private List<ShareDrawBaseBean> drawList = new ArrayList<>();

    public List<ShareDrawBaseBean> getDrawList() {
        return drawList;
    }

    public void setDrawList(List<ShareDrawBaseBean> drawList) {
        this.drawList = drawList;
    }

    @Override
    public String toString() {
        return "ShareGetDrawListResp{" +
                "drawList=" + drawList +
                '}';
    }
}
