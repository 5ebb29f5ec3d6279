/*
 * Reports a named analytics event through MobclickAgent using the application context, and also
 * writes the event name to the error log so it can be followed while debugging.
 */
package com.base.helper;

import androidx.annotation.NonNull;

import com.base.core.AbsBaseApplication;
import com.base.units.Logcat;
import com.umeng.analytics.MobclickAgent;

public final class MobEventStat {

    private MobEventStat() { }

    /**
     * Statistical event
     */
    public static void onEvent(@NonNull String event) {
        MobclickAgent.onEvent(AbsBaseApplication.getAppContext(), event);
        Logcat.error("onEvent : " + event);
    }
}
