/*
 * Stand-in for Umeng's UMConfigure: init accepts the app key and channel and does nothing; no
 * statistics are sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
