// Stand-in for OkGo (com.lzy.okgo.OkGo): global HTTP settings (common parameters, timeouts,
// retries, cookies, interceptors, debug log) over a real OkHttp 3 client, and the request
// builders.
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

    /**
     * Starts with OkHttp's own 10-second timeouts, whereas OkGo sets 60-second defaults for
     * connect, read and write.
     */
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

    public static void init(Application app) {
        context = app;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static Context getContext() {
        // Null until init is called; OkGo's getContext throws instead, and PersistentCookieStore
        // relies on the null here.
        return context;
    }

    /**
     * Returns the same HttpRequest type for GET and POST, where OkGo returns GetRequest and
     * PostRequest.
     */
    public static HttpRequest get(String url) {
        return new HttpRequest("GET", url);
    }

    public static HttpRequest post(String url) {
        return new HttpRequest("POST", url);
    }

    /** Logs every request and its outcome under this tag. */
    public OkGo debug(String tag) {
        debugTag = tag;
        return this;
    }

    /** Sent with every request made through HttpRequest. */
    public OkGo addCommonParams(HttpParams params) {
        for (Map.Entry<String, List<String>> entry : params.getParams().entrySet()) {
            boolean replace = true;
            for (String value : entry.getValue()) {
                commonParams.put(entry.getKey(), value, replace);
                replace = false;
            }
        }
        return this;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    /** In ms. */
    public synchronized OkGo setConnectTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** In ms. */
    public synchronized OkGo setReadTimeOut(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** In ms. */
    public synchronized OkGo setWriteTimeOut(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** NO_CACHE is the only mode, so nothing is cached. */
    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    /** -1 means never expire. Kept only, as nothing is cached. */
    public OkGo setCacheTime(long millis) {
        cacheTime = millis;
        return this;
    }

    /** How many times a request that failed with an IOException is sent again. */
    public OkGo setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public synchronized OkGo setCookieStore(CookieJar cookieStore) {
        builder.cookieJar(cookieStore);
        client = null;
        return this;
    }

    public synchronized OkGo addInterceptor(Interceptor interceptor) {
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
        // Logs only the method, URL and status or error, whereas OkGo's debug logs headers and
        // bodies too.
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
