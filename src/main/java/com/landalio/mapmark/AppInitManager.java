/*
 * Configures the OkGo network client once at startup. Common parameters are attached to every
 * request. Requests get 6 second timeouts, no caching, three retries and persistent cookies. An
 * interceptor reads each textual response body into a string and rebuilds the response around a
 * new body made from that text. setSessionId later replaces the session parameter in the same
 * common set.
 */
package com.landalio.mapmark;

import android.app.Application;
import android.os.Build;

import com.landalio.sp.SharePreAppConfig;
import com.base.units.NetworkUtil;
import com.base.units.ToolsUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AppInitManager {


    /**
     * 初始化网络库
     *
     * @param app
     */
    static void initOkGo(Application app) {
        // Any failure during setup is printed and swallowed, leaving OkGo in whatever state it had
        // reached.
        try {
            OkGo.init(app);

            // These become OkGo's common params, sent with every request; setSessionId can later
            // swap the session id.
            HttpParams params = new HttpParams();
            params.put("app_type", 0);
            params.put("app_ids", "com.landalio.mapmark");
            params.put("app_code", 130);
            params.put("app_flavor", AppConfig.getFlavor());
            params.put("app_session_id", SharePreAppConfig.getInstance().getRandomIds());
            params.put("os_model", ToolsUtil.removeSymbols(android.os.Build.MODEL));
            params.put("os_version", android.os.Build.VERSION.RELEASE);
            params.put("os_language", ToolsUtil.getLanguage());
            params.put("os_net_type", NetworkUtil.getNetworkType(app));
            //第一启动app 添加一些状态 app—type ids
            OkGo.getInstance().debug("OkGo").addCommonParams(params).setConnectTimeout(6 * 1000L).setReadTimeOut(6 * 1000L).setWriteTimeOut(6 * 1000L).setCacheMode(CacheMode.NO_CACHE)//
                    .setCacheTime(-1L).setRetryCount(3).setCookieStore(new PersistentCookieStore()).addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Runs after the call itself, so the interceptor sees each response before
                    // OkGo's callbacks do.
                    Response originalResponse = chain.proceed(chain.request());
                    //wrap the original response
                    ResponseBody responseBody = originalResponse.newBuilder().build().body();
                    // Only textual bodies are read whole; anything else, such as an image, passes
                    // through untouched.
                    if (isTextualMediaType(responseBody.contentType())) {
                        // string() reads and consumes the body, so the original response can no
                        // longer supply it.
                        String respBody = responseBody.string();

                        // The new body is built from the saved text with the same content type, so
                        // later readers still get the full content.
                        ResponseBody wrappedBody = ResponseBody.create(responseBody.contentType(), respBody);

                        return originalResponse.newBuilder().body(wrappedBody).build();
                    } else {
                        return originalResponse;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断返回的数据是否为文本类型
     *
     * @param type
     * @return
     */
    private static boolean isTextualMediaType(MediaType type) {
        // Example: application/json; charset=utf-8 has subtype json and counts as text, image/png
        // is rejected, and a missing type is rejected.
        if (type == null) {
            return false;
        }
        if (type.type() != null && type.type().equals("text")) {
            return true;
        }
        String subtype = type.subtype();
        if (subtype != null) {
            // The subtype check is case-insensitive and by substring, so vnd.api+json also
            // matches.
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded") || subtype.contains("json") || subtype.contains("xml") || subtype.contains("html"))
            {
                return true;
            }
        }
        return false;
    }


    public static void setSessionId(String sessionId) {
        // The third argument true replaces the existing session id rather than adding a second
        // value.
        OkGo.getInstance().getCommonParams().put("app_session_id", sessionId,true);
    }

}
