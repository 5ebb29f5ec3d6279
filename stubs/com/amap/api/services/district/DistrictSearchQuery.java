// Stand-in for the AMap search SDK (com.amap.api.services.district.DistrictSearchQuery): what a
// district search looks for.
package com.amap.api.services.district;

public class DistrictSearchQuery {

    private String keywords;

    public DistrictSearchQuery() {
    }

    /**
     * A province, city, district or township name, or an adcode.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Package-private in this stub, while AMap's DistrictSearchQuery offers getKeywords publicly.
     */
    String getKeywords() {
        return keywords;
    }

    /**
     * Has no effect: the place table holds no boundaries.
     */
    public void setShowBoundary(boolean showBoundary) {
    }
}
