/*
 * Keeps the running application object in a static field so code without a Context can reach it,
 * its resources and its colours. The field is set in the constructor, before any lifecycle
 * callback, and the four getters return that same object under different types.
 */
package com.base.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.umeng.commonsdk.UMConfigure;

/**
 * Base application. The instance is kept from construction on, so static initialisers that run
 * after the base context is attached (MapOptionConfig, PathConfig, ...) can read it.
 */
public abstract class AbsBaseApplication extends Application {

    private static AbsBaseApplication instance;

    public AbsBaseApplication() {
        // Until the subclass is constructed, the getters return null and the resource helpers fail
        // on the null instance.
        instance = this;
    }

    public static AbsBaseApplication getInstance() {
        return instance;
    }

    public static Application getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    public static int getResColor(@ColorRes int colorId) {
        return ContextCompat.getColor(instance, colorId);
    }

    /**
     * Umeng statistics with the given app key and channel, for a phone.
     */
    protected void initStatistics(String appKey, String channel) {
        UMConfigure.init(this, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
