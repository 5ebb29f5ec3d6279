/*
 * Handles the app's HTTP work: text requests go to OkGo, and request signs them first, while
 * downloads use OkGo's OkHttp client directly. A download is registered in the downloads map by
 * url before it is enqueued. writeFile then streams it to disk on an OkHttp thread, and finish
 * unregisters it and picks the final callback. cancelDownload finds calls through that map, so it
 * reaches only downloads still registered. Every listener callback is posted to the main looper
 * through runOnMain.
 */
package com.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.base.helper.AppBridgeHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP entry point. Text requests go through OkGo, which adds the common parameters,
 * and answer on the main thread; their failures are dropped. Downloads report to an
 * IDownloadListener.
 */
public final class HttpHelper {

    private static HttpHelper instance;

    /** Downloads in progress, by file url. */
    private final Map<String, Call> downloads = new ConcurrentHashMap<>();

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * POST to the app's own server, signed: "time" (ms) and "sign" (IBaseBridge.sign of that
     * time) are added to the parameters.
     */
    public void request(String url, Map<String, String> params, StringCallback callback) {
        long time = System.currentTimeMillis();
        // Copied so the caller's map stays untouched; any time or sign value the caller passed is
        // overwritten. params must not be null, since the HashMap copy constructor throws on null.
        Map<String, String> signed = new HashMap<>(params);
        signed.put("time", String.valueOf(time));
        signed.put("sign", AppBridgeHelper.getInstance().getBridge().sign(time));
        post(url, signed, callback);
    }

    public void post(String url, Map<String, String> params, StringCallback callback) {
        OkGo.post(url).params(params).execute(callback);
    }

    public void get(String url, StringCallback callback) {
        OkGo.get(url).execute(callback);
    }

    /**
     * Saves fileUrl as dir/fileName. Progress is measured against the response's length, or
     * against expectedBytes when the server gives none. A failed or cancelled download leaves no
     * file behind.
     */
    public void download(final String fileUrl, String dir, String fileName, final long expectedBytes,
                         final IDownloadListener listener) {
        final File file = new File(dir, fileName);
        // A raw OkHttp Call on OkGo's client, kept in downloads so cancelDownload can cancel it.
        Call call = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(fileUrl).build());
        downloads.put(fileUrl, call);
        // Posted before enqueue, so it reaches the main queue ahead of any progress posted later
        // from the network thread.
        runOnMain(listener::onStart);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(call, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                // The body is closed even when writeFile throws, which releases the connection.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        // contentLength is -1 when unknown; then, say, an expectedBytes of 5000000
                        // serves as total, and with both unknown the progress stays 0.
                        long total = body.contentLength() > 0 ? body.contentLength() : expectedBytes;
                        writeFile(body.byteStream(), total, file, listener);
                        saved = true;
                    }
                } catch (IOException e) {
                    // Reported below as a failure, or not at all after cancelDownload.
                }
                finish(call, saved ? file : null);
            }

            private void finish(Call call, File result) {
                // Removes only while the url still maps to this call, so a newer download of the
                // same url keeps its entry; after cancelDownload this finds nothing.
                downloads.remove(fileUrl, call);
                if (result != null) {
                    runOnMain(() -> listener.onSuccess(result));
                } else {
                    // Deletes the partial file; this also runs for a non-2xx response, where
                    // writeFile never ran.
                    file.delete();
                    if (!call.isCanceled()) {
                        runOnMain(listener::onFail);
                    }
                }
            }
        });
    }

    /**
     * Stops the download of fileUrl, if one is running; its listener hears nothing more.
     */
    public void cancelDownload(String fileUrl) {
        Call call = downloads.remove(fileUrl);
        if (call != null) {
            call.cancel();
        }
    }

    private void writeFile(InputStream in, long total, File file, IDownloadListener listener) throws IOException {
        // The mkdirs result is ignored; if the folder cannot be made, FileOutputStream throws and
        // the download ends as a failure.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Example: with total 20000, the first 8192 bytes give 8192*100/20000 = 40; min
                // caps the value at 100 if more bytes arrive than total.
                final int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                // Posting only on change limits progress callbacks to at most 101, one for each
                // value from 0 to 100.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    runOnMain(() -> listener.onProgress(percent));
                }
            }
        }
    }

    private static void runOnMain(Runnable runnable) {
        // Every Handler here posts to the same main queue, so callbacks run in the order they were
        // posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
