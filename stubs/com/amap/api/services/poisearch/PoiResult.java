// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiResult): one page of a
// POI search, handed back with the very Query object that asked for it.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no getPageCount, unlike AMap's PoiResult, so callers find the last page by an empty getPois.
 */
public class PoiResult {

    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final List<SuggestionCity> suggestionCities;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<SuggestionCity> suggestionCities) {
        this.query = query;
        this.pois = pois;
        this.suggestionCities = suggestionCities;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    /**
     * The places of the requested page; empty past the last page and for a too-broad search.
     */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    /**
     * The cities holding the hits of a nationwide search spanning several cities; empty otherwise.
     */
    public List<SuggestionCity> getSearchSuggestionCitys() {
        return suggestionCities;
    }
}
