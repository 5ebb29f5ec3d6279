/*
 * Receives each parsed reverse-geocoding response that ReverseGeocodingHelper.fetchAddress gets
 * back.
 */
package com.lib.location.search.location;

import com.lib.location.search.bean.SearchCityBean;

public interface IReverseGeocodingLietener {
    void onReverseGeocoded(SearchCityBean search);
}
