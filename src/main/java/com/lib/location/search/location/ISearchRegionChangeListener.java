/*
 * Receives the new search hint after GetCityHelper resolves a district-zoom region.
 */
package com.lib.location.search.location;

import androidx.annotation.NonNull;

public interface ISearchRegionChangeListener {

    void onRegionChanged(@NonNull final String prompt);

}
