/*
 * Process-wide holder for the bridge object that the host app supplies, created lazily with
 * double-checked locking. setBridge must run before any code that calls getBridge, such as
 * PathConfig's static setup, or that code gets null. getContext forwards to the application's
 * static context.
 */
package com.base.helper;

import android.content.Context;

import com.base.core.AbsBaseApplication;

public final class AppBridgeHelper {

    private static AppBridgeHelper instance;

    private IBaseBridge bridge;

    private AppBridgeHelper() {
    }

    public static AppBridgeHelper getInstance() {
        if (instance == null) {
            synchronized (AppBridgeHelper.class) {
                if (instance == null) {
                    instance = new AppBridgeHelper();
                }
            }
        }
        return instance;
    }

    public void setBridge(IBaseBridge bridge) {
        this.bridge = bridge;
    }

    public IBaseBridge getBridge() {
        return bridge;
    }

    public Context getContext() {
        return AbsBaseApplication.getAppContext();
    }
}
