/*
 * Callbacks fired when the search scope switches between city, district and nationwide.
 */
package com.landalio.listener;

public interface IChangeSearchScopeListener {

    /**
     * 范围:城市
     */
    void onSearchScopeCity();

    /**
     * 范围:区县
     */
    void onSearchScopeDistrict();

    /**
     * 范围:全国
     */
    void onSearchScopeNationwide();
}
