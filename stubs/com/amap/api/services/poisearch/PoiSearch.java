// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch): a keyword search
// for places, answered from the offline place table (PlaceTable) instead of AMap's servers.
// Matches the keyword in the name or address; keeps to the city given (a district adcode, a city
// adcode or a citycode; null or "" is nationwide) and to the bound (centre and radius in metres,
// hits sorted nearest first); returns the 1-based page of the page size. A nationwide search
// without a bound whose hits lie in several cities returns no places but one suggestion city per
// city. The reply reaches the listener later, on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PoiSearch {

    /**
     * AMap's code for an unknown error; sent when the place table cannot be read.
     */
    private static final int CODE_UNKNOWN_ERROR = 1900;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Searches now and posts the reply to the main thread; returns at once.
     */
    public void searchPOIAsyn() {
        // The table is read right here, on the calling thread, before this method returns; AMap's
        // PoiSearch runs the search on a worker thread, while this stub posts only the reply.
        PoiResult result;
        int resultCode;
        try {
            result = search();
            resultCode = AMapException.CODE_AMAP_SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
            resultCode = CODE_UNKNOWN_ERROR;
        }
        final PoiResult reply = result;
        final int replyCode = resultCode;
        final OnPoiSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onPoiSearched(reply, replyCode);
            }
        });
    }

    private PoiResult search() throws IOException {
        String keyword = query.keyword == null ? "" : query.keyword.trim().toLowerCase(Locale.ROOT);
        boolean nationwide = query.city == null || query.city.isEmpty();
        List<PlaceTable.Place> hits = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.getPlaces()) {
            if (!place.name.toLowerCase(Locale.ROOT).contains(keyword)
                    && !place.address.toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            // A city given always limits hits here, as if AMap's Query.setCityLimit(true) were
            // set; the stub's Query has no such switch.
            if (!nationwide && !query.city.equals(place.adCode) && !query.city.equals(place.cityCode)
                    && !query.city.equals(place.getCityAdCode())) {
                continue;
            }
            if (bound != null && distanceToCentre(place) > bound.radiusInMeters) {
                continue;
            }
            hits.add(place);
        }
        if (bound != null) {
            hits.sort(Comparator.comparingDouble(this::distanceToCentre));
        }

        ArrayList<PoiItem> pois = new ArrayList<>();
        List<SuggestionCity> suggestionCities = new ArrayList<>();
        if (nationwide && bound == null) {
            Map<String, List<PlaceTable.Place>> byCity = new LinkedHashMap<>();
            for (PlaceTable.Place place : hits) {
                byCity.computeIfAbsent(place.cityCode, code -> new ArrayList<>()).add(place);
            }
            if (byCity.size() > 1) {
                for (List<PlaceTable.Place> cityHits : byCity.values()) {
                    PlaceTable.Place first = cityHits.get(0);
                    suggestionCities.add(new SuggestionCity(first.city, cityHits.size()));
                }
                return new PoiResult(query, pois, suggestionCities);
            }
        }
        int from = Math.max(0, (query.pageNum - 1) * query.pageSize);
        int to = Math.min(hits.size(), from + query.pageSize);
        for (int i = from; i < to; i++) {
            PlaceTable.Place place = hits.get(i);
            pois.add(new PoiItem(place.getPoint(), place.name, place.address, place.city, place.district));
        }
        return new PoiResult(query, pois, suggestionCities);
    }

    private double distanceToCentre(PlaceTable.Place place) {
        LatLonPoint centre = bound.centre;
        return PlaceTable.distance(centre.getLatitude(), centre.getLongitude(), place.latitude, place.longitude);
    }

    /**
     * What to search. Replies carry this same object, so a caller can tell the current query by
     * identity.
     */
    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * @param keyword  matched in names and addresses
         * @param category ignored: the place table has no categories
         * @param city     district adcode, city adcode or citycode; null or "" for nationwide
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * 1-based.
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /**
     * A circle around a GCJ-02 centre.
     */
    public static class SearchBound {
        /**
         * Circle only; AMap's SearchBound also takes rectangle and polygon bounds and a flag that
         * turns off sorting by distance, which this stub always applies.
         */
        private final LatLonPoint centre;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint centre, int radiusInMeters) {
            this.centre = centre;
            this.radiusInMeters = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int resultCode);

        /**
         * Never called: this stub has no searchPOIIdAsyn, unlike AMap's PoiSearch.
         */
        void onPoiItemSearched(PoiItem item, int resultCode);
    }
}
