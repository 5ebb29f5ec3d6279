/*
 * Hooks supplied by the host app: its package name, a signature derived from a time value, and
 * start and stop notices.
 */
package com.base.helper;

public interface IBaseBridge {

    String getPackageName();

    String sign(long time);

    void onAppStart();

    void onAppStop();
}
