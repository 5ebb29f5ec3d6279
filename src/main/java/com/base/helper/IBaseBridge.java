package com.base.helper;

/**
 * Hooks the host app supplies through AppBridgeHelper.setBridge.
 */
public interface IBaseBridge {

    String getPackageName();

    String formatTime(long time);

    void onAppStart();

    void onAppStop();
}
