/*
 * Page with a share button that sends the wx_reward drawable to the Wechat platform through
 * ShareUtil. The button only shares when the app package is installed, and shows a toast
 * otherwise. The activity itself is passed as the PlatformActionListener, but its callbacks are
 * empty, so the share result does not change the screen.
 */
package com.landalio.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.landalio.mapmark.R;
import com.landalio.units.ShareUtil;
import com.base.ui.AbsBaseAppActivity;
import com.base.units.PackUtil;

import java.util.HashMap;

public class RewardUsActivity extends AbsBaseAppActivity implements PlatformActionListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, RewardUsActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top of the task is reused instead
        // of a new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_us;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.reward_us);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_click_share:
            case R.id.tv_click_share:
                // The package check comes first, so the share call is never made when the app is
                // missing.
                if (PackUtil.isAppInstalled("com.tencent.mm")) {
                    ShareUtil.shareImageResToPlatform(this, Wechat.NAME, R.drawable.wx_reward,this);
                } else {
                    showToast(R.string.uninstall_wechat);
                }
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int action) {

    }
}
