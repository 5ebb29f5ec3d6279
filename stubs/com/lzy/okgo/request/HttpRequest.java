// Stand-in for OkGo's request builders (OkGo.get/post): adds the common parameters (query string
// for GET, form body for POST) and hands the call to OkHttp; the text body reaches the callback
// on the main thread. Failures are only logged.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Has no headers, tag or synchronous execute(), all of which OkGo's GetRequest and PostRequest
 * offer.
 */
public class HttpRequest {

    private final String method;
    private final String url;
    private final HttpParams params = new HttpParams();

    public HttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public HttpRequest params(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public void execute(final StringCallback callback) {
        OkGo.getInstance().getOkHttpClient().newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures end here in the log, whereas OkGo hands them to the callback's onError.
                Log.w("OkGo", url + " failed: " + e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer is dropped after logging; OkGo reports it through
                        // onError.
                        Log.w("OkGo", url + " answered " + response.code());
                        return;
                    }
                    final String text = body.string();
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(text, call, response));
                } catch (IOException e) {
                    Log.w("OkGo", url + " failed: " + e);
                }
            }
        });
    }

    /**
     * Common parameters first; a request parameter with the same key replaces the common one.
     */
    private Request buildRequest() {
        Map<String, List<String>> all = OkGo.getInstance().getCommonParams().getParams();
        all.putAll(params.getParams());
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, List<String>> entry : all.entrySet()) {
                for (String value : entry.getValue()) {
                    urlBuilder.addQueryParameter(entry.getKey(), value);
                }
            }
            return new Request.Builder().url(urlBuilder.build()).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : all.entrySet()) {
            for (String value : entry.getValue()) {
                form.add(entry.getKey(), value);
            }
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }
}
