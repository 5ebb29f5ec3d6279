/*
 * Starts an asynchronous AMap district search for the fixed keyword 南沙区 with boundary data
 * requested, and hands the result to the caller's listener. Each call builds a new search object.
 */
package com.lib.location.search.district;

import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.base.core.AbsBaseApplication;

public class DistrictHelper {

    public void searchDistrictAsyn(DistrictSearch.OnDistrictSearchListener listener) {
        DistrictSearch districtSearch = new DistrictSearch(AbsBaseApplication.getAppContext());
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords("南沙区");//传入关键字
        districtSearchQuery.setShowBoundary(true);
        districtSearch.setQuery(districtSearchQuery);
        districtSearch.setOnDistrictSearchListener(listener);
        districtSearch.searchDistrictAsyn();
    }


}
