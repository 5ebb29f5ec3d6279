package com.landalio.listener;

/**
 * Each search scope has its own callback, with no argument. The scope for each is noted on the
 * callback.
 */
public interface IChangeSearchScopeListener {

    /**
     * 范围:全球
     */
    void onSearchScopeFirst();

    /**
     * 范围:全国
     */
    void onSearchScopeSecond();

    /**
     * 范围:地图中心
     */
    void onSearchScopeThird();
}
