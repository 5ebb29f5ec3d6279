/*
 * HttpHelper.download posts onStart first, then onProgress only when the percentage changes, then
 * onSuccess or onFail.
 */
package com.lib.http;

import java.io.File;

/**
 * Progress of HttpHelper.download. Every call arrives on the main thread.
 */
public interface IDownloadListener {

    void onStart();

    /**
     * @param progress 0 to 100
     */
    void onProgress(int progress);

    void onSuccess(File file);

    /**
     * The download failed; not called after cancelDownload.
     */
    void onFail();
}
