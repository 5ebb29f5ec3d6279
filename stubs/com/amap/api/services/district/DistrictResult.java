// Stand-in for the AMap search SDK (com.amap.api.services.district.DistrictResult): the regions
// a district search found.
package com.amap.api.services.district;

import java.util.ArrayList;

/**
 * No getAMapException() here, while AMap's result reports a failed search that way.
 */
public class DistrictResult {

    private final ArrayList<DistrictItem> district;

    DistrictResult(ArrayList<DistrictItem> district) {
        this.district = district;
    }

    /**
     * The regions matching the keyword, each with its sub-regions; empty when none match.
     */
    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }
}
