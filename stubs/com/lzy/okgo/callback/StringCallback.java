// Stand-in for OkGo (com.lzy.okgo.callback.StringCallback): receives a successful response body
// as text, on the main thread.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Has no onError, so failures never reach it, unlike OkGo's callbacks.
 */
public abstract class StringCallback {

    /**
     * Called on the main thread for a 2xx response; the body has already been read into a string.
     */
    public abstract void onSuccess(String body, Call call, Response response);
}
