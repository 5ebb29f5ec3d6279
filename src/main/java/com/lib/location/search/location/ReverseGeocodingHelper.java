/*
 * Builds reverse-geocoding request URLs for the AMap web service. Through fetchAddress, it sends
 * them with HttpHelper and passes the Gson-parsed SearchCityBean to a single listener. There is
 * one instance per process, and the key chosen on first use goes into every later URL, including
 * those built for GetCityHelper.searchCityAt.
 */
package com.lib.location.search.location;

import com.base.units.Logcat;
import com.base.units.RandromUtil;
import com.base.units.StringUtil;
import com.google.gson.Gson;
import com.lib.http.HttpHelper;
import com.lib.location.search.bean.SearchCityBean;
import com.lib.map.model.OLatLng;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ReverseGeocodingHelper {

    private static ReverseGeocodingHelper instance = null;
    private static final String logTag = ReverseGeocodingHelper.class.getSimpleName() + ", ";

    /**
     * Web API keys; one is picked at random and kept.
     */
    private static final String[] apiKeys = {//
            "&key=YOUR_AMAP_WEB_API_KEY_1",//
            "&key=YOUR_AMAP_WEB_API_KEY_2",//
            "&key=YOUR_AMAP_WEB_API_KEY_3",//
            "&key=YOUR_AMAP_WEB_API_KEY_4",//
            "&key=YOUR_AMAP_WEB_API_KEY_5",//
            "&key=YOUR_AMAP_WEB_API_KEY_6",//
            "&key=YOUR_AMAP_WEB_API_KEY_7",//
            "&key=YOUR_AMAP_WEB_API_KEY_8",//
            "&key=YOUR_AMAP_WEB_API_KEY_9",//
    };
    /**
     * Empty until the first pickApiKey call; after that, the same entry is reused.
     */
    private String currentKey = null;
    private Gson gson = new Gson();

    /**
     * Only one listener is held, and setListener replaces it.
     */
    private IReverseGeocodingLietener listener;

    private ReverseGeocodingHelper() {

    }

    public static ReverseGeocodingHelper getInstance() {
        if (instance == null) {
            synchronized (ReverseGeocodingHelper.class) {
                if (instance == null) {
                    instance = new ReverseGeocodingHelper();
                }
            }
        }
        return instance;
    }

    private String pickApiKey() {
        if (StringUtil.isEmpty2(currentKey)) {
            // The index is drawn with the bounds 0 and length - 1, then logged.
            int index = RandromUtil.randomInt(0, apiKeys.length - 1);
            currentKey = apiKeys[index];
            Logcat.info(logTag + index);
        }
        return currentKey;
    }

    /**
     * 根据经纬度请求逆地理编码服务，结果交给监听器
     */
    public void fetchAddress(final OLatLng latLng) {
        // A null point is ignored silently, and the listener is not called.
        if (latLng != null) {
            String requestUrl = buildUrl(latLng);
            HttpHelper.getInstance().get(requestUrl, new StringCallback() {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    try {
                        // A parse exception is printed, and the listener is not called for that
                        // response. The listener is read when the response arrives, so one set
                        // after the request went out still receives it.
                        SearchCityBean searchCity = gson.fromJson(body, SearchCityBean.class);
                        if (listener != null) {
                            listener.onReverseGeocoded(searchCity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The location parameter is the point in GCJ-02, the system the service reads, longitude
     * first, then latitude, both rounded. The key entry already starts with "&key=", so it is
     * appended directly. The search radius is 3000 m.
     */
    public String buildUrl(final OLatLng latLng) {
        //radius  用于设置逆地理编码搜索半径
        String query = "" + latLng.toGcj02().getRoundedLongitude() + "," + latLng.toGcj02().getRoundedLatitude() + pickApiKey() + "&radius=3000";
        // The result has the form ...regeo?output=JSON&location=<lon>,<lat>&key=...&radius=3000,
        // and output=JSON is the format SearchCityBean parses.
        return "https://restapi.amap.com/v3/geocode/regeo?output=JSON&location=" + query;
    }

    public void setListener(final IReverseGeocodingLietener listener) {
        this.listener = listener;
    }
}
