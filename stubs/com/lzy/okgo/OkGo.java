// Stand-in for OkGo (com.lzy.okgo.OkGo): global HTTP settings (common parameters, timeouts,
// retries, cookies, interceptors, debug log) over a real OkHttp 3 client, and the request
// builders. Setters keep the short names the app calls them by.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.HttpRequest;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {

    private static Application context;
    private static OkGo instance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private final HttpParams commonParams = new HttpParams();
    private volatile String debugTag;
    private volatile int retryCount;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1L;

    private OkGo() {
        // Outermost interceptor, so interceptors added later run again on each retry.
        builder.addInterceptor(this::logAndRetry);
    }

    /** init */
    public static void a(Application app) {
        context = app;
    }

    /** getInstance */
    public static synchronized OkGo h() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static HttpRequest get(String url) {
        return new HttpRequest("GET", url);
    }

    public static HttpRequest post(String url) {
        return new HttpRequest("POST", url);
    }

    /** debug: logs every request and its outcome under this tag. */
    public OkGo a(String tag) {
        debugTag = tag;
        return this;
    }

    /** addCommonParams: sent with every request made through HttpRequest. */
    public OkGo a(HttpParams params) {
        for (Map.Entry<String, List<String>> entry : params.getParams().entrySet()) {
            boolean replace = true;
            for (String value : entry.getValue()) {
                commonParams.put(entry.getKey(), value, replace);
                replace = false;
            }
        }
        return this;
    }

    /** getCommonParams */
    public HttpParams d() {
        return commonParams;
    }

    /** setConnectTimeout, in ms */
    public synchronized OkGo b(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** setReadTimeOut, in ms */
    public synchronized OkGo c(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** setWriteTimeOut, in ms */
    public synchronized OkGo d(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** setCacheMode; NO_CACHE is the only mode, so nothing is cached. */
    public OkGo a(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    /** setCacheTime; -1 means never expire. Kept only, as nothing is cached. */
    public OkGo a(long millis) {
        cacheTime = millis;
        return this;
    }

    /** setRetryCount: how many times a request that failed with an IOException is sent again. */
    public OkGo a(int count) {
        retryCount = count;
        return this;
    }

    /** setCookieStore */
    public synchronized OkGo a(CookieJar cookieStore) {
        builder.cookieJar(cookieStore);
        client = null;
        return this;
    }

    /** addInterceptor */
    public synchronized OkGo a(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        client = null;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    private Response logAndRetry(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        log("--> " + request.method() + " " + request.url());
        int tries = 0;
        while (true) {
            try {
                Response response = chain.proceed(request);
                log("<-- " + response.code() + " " + request.url());
                return response;
            } catch (IOException e) {
                log("<-- failed " + request.url() + ": " + e);
                if (tries++ >= retryCount || chain.call().isCanceled()) {
                    throw e;
                }
            }
        }
    }

    private void log(String message) {
        String tag = debugTag;
        if (tag != null) {
            Log.d(tag, message);
        }
    }
}
