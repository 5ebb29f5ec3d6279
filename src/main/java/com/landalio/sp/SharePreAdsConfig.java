/*
 * Reads reward-video dates for the landscape and vertical orientations from the
 * "SharePreAdsConfig" preferences file, through a singleton that is created on first use. Each
 * check reports whether the stored date string equals today's date as formatted by TimeUtil.
 */
package com.landalio.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.core.AbsBaseApplication;
import com.base.units.TimeUtil;

public class SharePreAdsConfig {

    private SharePreAdsConfig() {
    }

    private static final String prefsName = "SharePreAdsConfig";

    private static SharePreAdsConfig instance = null;

    /**
     * Double-checked locking creates the single instance on the first call. Its field initializers
     * open the preferences file, so AbsBaseApplication.getApp() must already return the
     * application by then.
     */
    public static SharePreAdsConfig getInstance() {
        if (instance == null) {
            synchronized (SharePreAdsConfig.class) {
                if (instance == null) {
                    instance = new SharePreAdsConfig();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs = AbsBaseApplication.getApp()
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    private SharedPreferences.Editor editor = prefs.edit();

    // 判断今日是否已经看过广告
    public boolean isRewardVideoLandscapeToday() {
        // A missing key reads as "non". The check is a plain string comparison with today's
        // formatted date, so it holds only when the saved value uses that same format.
        String date = prefs.getString("KEY_TA_REWARD_VIDEO_LANDSCAPE", "non");
        return date.equals(TimeUtil.formatDate(System.currentTimeMillis()));
    }

    public boolean isRewardVideoVerticalToday() {
        String date = prefs.getString("KEY_TA_REWARD_VIDEO_VERTICAL", "non");
        return date.equals(TimeUtil.formatDate(System.currentTimeMillis()));
    }
}
