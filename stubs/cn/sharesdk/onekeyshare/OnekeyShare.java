// Stand-in for ShareSDK (cn.sharesdk.onekeyshare.OnekeyShare): nothing is sent anywhere. show()
// keeps what it was asked to share as the last share, which tests read, and reports the share as
// cancelled, as a user backing out of the platform's app would, unless a test has called
// completeNextShare() first. The callback is posted to the main thread, as it arrives later from
// the platform's app.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

    /**
     * The action number handed to the callbacks.
     */
    private static final int ACTION_SHARE = 1;

    private static OnekeyShare lastShare;
    private static boolean completeNext;

    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private Bitmap imageData;
    private String imagePath;
    private String url;
    private String siteUrl;
    private String site;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * The real SDK shares through the platform's web page instead of its app; nothing to do here.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        // Each show() replaces the last share, so a test sees only the most recent one.
        lastShare = this;
        // The flag is read and cleared before the callback check, so a completeNextShare() is used
        // up even by a show() with no callback.
        final boolean completed = completeNext;
        completeNext = false;
        if (callback == null) {
            return;
        }
        final Platform target = new Platform(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (completed) {
                callback.onComplete(target, ACTION_SHARE, new HashMap<>());
            } else {
                callback.onCancel(target, ACTION_SHARE);
            }
        });
    }

    /**
     * For tests: the next show() reports the share as completed.
     */
    public static void completeNextShare() {
        completeNext = true;
    }

    /**
     * For tests: the last share handed over, or null after reset().
     */
    public static OnekeyShare getLastShare() {
        return lastShare;
    }

    /**
     * For tests: forgets the last share and a pending completeNextShare().
     */
    public static void reset() {
        lastShare = null;
        completeNext = false;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Bitmap getImageData() {
        return imageData;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getUrl() {
        return url;
    }

}
