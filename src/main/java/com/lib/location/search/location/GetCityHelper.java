/*
 * Tracks which city and district the map camera is over, so search hints and search scope follow
 * the map. onCameraChanged applies zoom thresholds and calls searchCityAt. That method
 * reverse-geocodes the camera target over HTTP and, on success, updates the codes and names, saves
 * them through SharePreMapConfig and, at district zoom, sends a fresh hint to the region listener.
 * The suppressed and locked flags, set by lock, suppress, reset and restoreCityInfo, make
 * getCityCode and getAdCode return null so callers drop that scope. One process-wide instance is
 * seeded from the saved preferences.
 */
package com.lib.location.search.location;

import com.base.core.AbsBaseApplication;
import com.base.units.StringUtil;
import com.google.gson.Gson;
import com.lib.http.HttpHelper;
import com.lib.location.search.R;
import com.lib.location.search.bean.SearchCityBean;
import com.lib.map.model.OCameraPosition;
import com.lib.map.model.OLatLng;
import com.lib.map.sp.SharePreMapConfig;
import com.lib.map.utils.CoordinateTransformUtil;
import com.lib.map.utils.SphericalUtil;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class GetCityHelper {
    private static GetCityHelper instance = null;
    public static final String logTag = GetCityHelper.class.getSimpleName() + ", ";
    private ISearchRegionChangeListener regionChangeListener;
    /**
     * When set, getCityCode and getAdCode both return null and isRegionSearchable is false.
     */
    private boolean suppressed = false;
    /**
     * When set, only the district code is hidden and region search is off; the city code is still
     * returned.
     */
    private boolean locked = false;

    private String cityName;
    private String cityCode;

    private String adName;
    private String adCode;

    /**
     * The point of the last successful lookup, used as the base for the 200 m, 10 km and 20 km
     * distance checks.
     */
    private OLatLng lastLatLng;
    /**
     * The zoom of the last camera change. It starts at 0, so until the first change region search
     * is off and getZoomSearchHint gives the generic hint.
     */
    private double zoomLevel;

    private Gson gson = new Gson();

    private GetCityHelper() {
        this.cityCode = SharePreMapConfig.getInstance().getUserCityCode();
        this.cityName = SharePreMapConfig.getInstance().getUserCityName();
        this.adCode = SharePreMapConfig.getInstance().getUserAdCode();
        this.adName = SharePreMapConfig.getInstance().getUserAdName();

        // lastLatLng is restored only together with a saved city code, so without one the distance
        // checks start from no point.
        if (StringUtil.isNotEmpty(cityCode)) {
            lastLatLng = SharePreMapConfig.getInstance().getLastLocation();
        }
    }

    public static GetCityHelper getInstance() {
        if (instance == null) {
            synchronized (GetCityHelper.class) {
                if (instance == null) {
                    instance = new GetCityHelper();
                }
            }
        }
        return instance;
    }

    public String getCityName() {
        return cityName;
    }

    public String getSearchHint() {
        if (StringUtil.isNotEmpty(cityName)) {
            return String.format(AbsBaseApplication.getInstance().getString(R.string.f_search_hint), cityName);
        } else {
            return AbsBaseApplication.getInstance().getString(R.string.search_hint);
        }
    }

    /**
     * The thresholds here are strict. Above 10, the hint names the city and district joined with
     * no separator, so city A and district B give "AB". Above 8 up to 10 it names just the city,
     * and at 8 or below it is generic. The generic hint is also used when the needed name is
     * empty.
     */
    public String getZoomSearchHint() {
        if (zoomLevel > 10) {
            if (StringUtil.isNotEmpty(adName)) {
                return String.format(AbsBaseApplication.getInstance().getString(R.string.f_search_hint), cityName + adName);
            } else if (StringUtil.isNotEmpty(cityName)) {
                return String.format(AbsBaseApplication.getInstance().getString(R.string.f_search_hint), cityName);
            }
        } else if (zoomLevel > 8) {
            if (StringUtil.isNotEmpty(cityName)) {
                return String.format(AbsBaseApplication.getInstance().getString(R.string.f_search_hint), cityName);
            }
        }
        return AbsBaseApplication.getInstance().getString(R.string.search_hint);
    }

    public boolean isRegionSearchable() {
        return !locked && !suppressed && zoomLevel >= 8;
    }

    public void reset() {
        suppressed = false;
        locked = false;
    }

    public String getAdCode() {
        if (locked || suppressed) {
            return null;
        } else {
            return adCode;
        }
    }

    public String getAdName() {
        return adName;
    }

    public String getCityCode() {
        if (suppressed) {
            return null;
        } else {
            return cityCode;
        }
    }

    public boolean isCityZoom() {
        return zoomLevel >= 8;
    }

    public void lock() {
        // Clearing suppression makes the city code visible again while the district code stays
        // hidden.
        suppressed = false;
        locked = true;
    }

    public void suppress() {
        // Leaves locked as it is; while suppressed, both codes are hidden anyway.
        suppressed = true;
    }

    public boolean isDistrictZoom() {
        return zoomLevel >= 10;
    }

    /**
     * Below zoom 8, all codes and the saved preferences are cleared. From 8 to 10, the city is
     * looked up again when it is missing or the camera moved 20 km or more, and the district is
     * dropped. At 10 and above, the threshold is 10 km, and coming in from city zoom looks the
     * dropped district up again where the camera is.
     */
    public void onCameraChanged(final OCameraPosition cameraPosition) {
        // Read before zoomLevel is overwritten, so this reflects whether the previous zoom lay in
        // [8, 10).
        boolean wasCityZoom = isCityZoom() && !isDistrictZoom();
        zoomLevel = cameraPosition.zoom;
        if (zoomLevel < 8d) {
            cityCode = null;
            cityName = null;
            adCode = null;
            adName = null;
            // Clears the saved preferences too, so a later start does not restore this city.
            SharePreMapConfig.getInstance().setUserCity(null, null);
            SharePreMapConfig.getInstance().setUserAd(null, null);
            lastLatLng = null;
        } else if (zoomLevel < 10) {
            // Re-read from preferences, so a city cleared below zoom 8 stays empty and forces a
            // lookup here. A camera target 25 km from lastLatLng also triggers one.
            cityCode = SharePreMapConfig.getInstance().getUserCityCode();
            if (StringUtil.isEmpty2(cityCode) || lastLatLng == null || SphericalUtil.computeDistance(lastLatLng, cameraPosition.target) >= 20000) {
                searchCityAt(cameraPosition.target);
            }
            adCode = null;
            adName = null;
            SharePreMapConfig.getInstance().setUserAd(null, null);
        } else {
            if (wasCityZoom) {
                // Without this reset, the 10 km test would usually skip the lookup and leave empty
                // the district that was cleared at city zoom.
                lastLatLng = null;
            }
            if (lastLatLng == null || SphericalUtil.computeDistance(lastLatLng, cameraPosition.target) >= 10000) {
                searchCityAt(cameraPosition.target);
            }
        }
    }

    public void searchCityAt(final OLatLng latLng) {
        if (latLng == null) {
            return;
        }

        if (latLng.equals(lastLatLng)) {
            return;
        }

        // Example: a target 150 m from the last resolved point is skipped, while one 250 m away
        // goes on to the request.
        if (lastLatLng != null && SphericalUtil.computeDistance(latLng, lastLatLng) < 200) {
            return;
        }

        // Points outside China make no request, and the state stays as it is.
        if (CoordinateTransformUtil.isOutOfChina(latLng)) {
            return;
        }

        String url = ReverseGeocodingHelper.getInstance().buildUrl(latLng);
        // The callback runs later, so zoomLevel and the listener are read when the response
        // arrives, not when the request was sent. Overlapping responses each overwrite the fields
        // in the order they arrive.
        HttpHelper.getInstance().get(url, new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                try {
                    SearchCityBean searchCityBean = gson.fromJson(body, SearchCityBean.class);
                    if (searchCityBean != null) {
                        if (searchCityBean.resultSuccess()) {
                            // lastLatLng moves only on a successful result, so failed requests
                            // keep the old base point.
                            lastLatLng = latLng;
                            SearchCityBean.AddressComponent addressComponent = searchCityBean.getRegeocode().getAddressComponent();

                            String code = addressComponent.getCitycode();
                            // An empty city code keeps the previous city code and name.
                            if (StringUtil.isNotEmpty(code)) {
                                cityCode = code;
                                cityName = addressComponent.getCityNameStr();
                                SharePreMapConfig.getInstance().setUserCity(cityCode, cityName);
                            }
                            if (zoomLevel >= 10) {
                                code = addressComponent.getAdcode();
                                if (StringUtil.isNotEmpty(code)) {
                                    adCode = code;
                                    adName = addressComponent.getAdNameStr(body);
                                    SharePreMapConfig.getInstance().setUserAd(adCode, adName);
                                }

                                // The hint is sent even when the district code was empty, built
                                // from the current state.
                                if (regionChangeListener != null) {
                                    regionChangeListener.onRegionChanged(getZoomSearchHint());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Does not write preferences. With isRangeSearch both flags are cleared. Otherwise a city
     * code and name lock the city; missing either suppresses both codes.
     */
    public void restoreCityInfo(boolean isRangeSearch,final String userCityCode, final String userCityName, final String userAdCode, final String userAdName) {
        // Zoom and lastLatLng are left untouched.
        cityCode = userCityCode;
        cityName = userCityName;

        adCode = userAdCode;
        adName = userAdName;

        if (isRangeSearch) {
            suppressed = false;
            locked = false;
        } else {
            if (StringUtil.isNotEmpty(userCityCode) && StringUtil.isNotEmpty(userCityName)) {
                suppressed = false;
                locked = true;
            } else {
                suppressed = true;
                locked = false;
            }
        }
    }

    public void setRegionChangeListener(ISearchRegionChangeListener listener) {
        this.regionChangeListener = listener;
    }
}
