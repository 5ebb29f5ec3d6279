/*
 * Keeps user data taken from a UserInfoResp in the "SharePreUserConfig" preferences file, behind a
 * singleton created on first use. saveUserInfo writes the fields in one batch. The getters read
 * them back and fall back to app string resources, AppConfig, true or an empty string when a key
 * was never written.
 */
package com.landalio.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.landalio.bean.UserInfoResp;
import com.landalio.mapmark.AppConfig;
import com.landalio.mapmark.R;
import com.base.core.AbsBaseApplication;
import com.base.units.StringUtil;

public class SharePreUserConfig {

    private SharePreUserConfig() {
    }

    private static final String prefsName = "SharePreUserConfig";

    private static SharePreUserConfig instance = null;

    public static SharePreUserConfig getInstance() {
        if (instance == null) {
            synchronized (SharePreUserConfig.class) {
                if (instance == null) {
                    instance = new SharePreUserConfig();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs = AbsBaseApplication.getApp()
            .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    private SharedPreferences.Editor editor = prefs.edit();

    public void saveUserInfo(UserInfoResp resp) {
        // Every put is staged on the shared editor and written by the single apply at the end of
        // the method.
        editor.putInt("KEY_USER_TYPE", resp.getType());
        // OA and the share URL are written only when non-empty, so an empty value in the response
        // keeps the earlier value or the resource default. The WX, QQ, reward, p1 and adv fields
        // are always overwritten.
        if (StringUtil.isNotEmpty(resp.getOa())) {
            editor.putString("KEY_US_OA", resp.getOa());
        }
        editor.putString("KEY_US_WX", resp.getWx());
        editor.putString("KEY_US_QQ", resp.getQq());
        editor.putBoolean("KEY_REWARD_US", resp.isOpenReward());

        if (StringUtil.isNotEmpty(resp.getShareAppUrl())) {
            editor.putString("KEY_SHARE_APP_URL", resp.getShareAppUrl());
        }
        editor.putString("KEY_AES_1", resp.getP1());

        editor.putInt("KEY_AD_VERSION", resp.getAdv());

        editor.apply();
    }

    public String getOa() {
        return prefs.getString("KEY_US_OA", AbsBaseApplication.getAppContext().getString(R.string.official_accounts_id));
    }

    public String getWx() {
        return prefs.getString("KEY_US_WX", AbsBaseApplication.getAppContext().getString(R.string.wx_id));
    }

    public int getUserType() {
        return prefs.getInt("KEY_USER_TYPE", AppConfig.getUserType());
    }

    public void setUserType(int type) {
        editor.putInt("KEY_USER_TYPE", type).apply();
    }

    public boolean isRewardUs() {
        // Defaults to true when no response has been saved.
        boolean isOpen = prefs.getBoolean("KEY_REWARD_US", true);
        return isOpen;
    }

    public String getShareAppUrl() {
        return prefs.getString("KEY_SHARE_APP_URL", AbsBaseApplication.getAppContext().getString(R.string.share_app_url));
    }

    public String getAesKey() {
        // Returns an empty string until saveUserInfo stores the response's p1 value.
        return prefs.getString("KEY_AES_1", "");
    }

}
