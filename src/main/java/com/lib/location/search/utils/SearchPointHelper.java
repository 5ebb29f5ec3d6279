/*
 * Builds a POI's description text from its city name, ad name and snippet.
 */
package com.lib.location.search.utils;

import com.amap.api.services.core.PoiItem;

final public class SearchPointHelper {

    public static String getPoiDescription(PoiItem item){
        // The parts are joined with no separator, and a null part appears as the text null.
        return item.getCityName()+ item.getAdName() + item.getSnippet();
    }
}
