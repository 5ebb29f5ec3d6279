// Stand-in for the AMap search SDK (com.amap.api.services.core.SuggestionCity): a city holding
// some of the hits of a nationwide search that was too broad to list. The app only counts them.
package com.amap.api.services.core;

/**
 * No getters here, while AMap's class offers getCityName() and getSuggestionNum().
 */
public class SuggestionCity {

    private final String cityName;
    /**
     * How many hits lie in this city.
     */
    private final int suggestionNum;

    public SuggestionCity(String cityName, int suggestionNum) {
        this.cityName = cityName;
        this.suggestionNum = suggestionNum;
    }
}
