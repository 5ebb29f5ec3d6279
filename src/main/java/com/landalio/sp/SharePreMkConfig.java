/*
 * Remembers the last chosen color as an int in the "SharePreMkConfig" preferences file, behind a
 * singleton created on first use.
 */
package com.landalio.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.landalio.manager.MapOptionConfig;
import com.base.core.AbsBaseApplication;

public class SharePreMkConfig {

    private SharePreMkConfig() {
    }

    private static final String prefsName = "SharePreMkConfig";

    private static SharePreMkConfig instance = null;

    public static SharePreMkConfig getInstance() {
        if (instance == null) {
            synchronized (SharePreMkConfig.class) {
                if (instance == null) {
                    instance = new SharePreMkConfig();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs = AbsBaseApplication.getApp()
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    private SharedPreferences.Editor editor = prefs.edit();

    // 上次使用的颜色
    public int getColorLastTime() {
        // Until setColorLastTime has stored a value, this falls back to
        // MapOptionConfig.polygonColor.
        return prefs.getInt("KEY_COLOR_LAST_TIME", MapOptionConfig.polygonColor);
    }

    public void setColorLastTime(int color) {
        editor.putInt("KEY_COLOR_LAST_TIME", color).apply();
    }
}
