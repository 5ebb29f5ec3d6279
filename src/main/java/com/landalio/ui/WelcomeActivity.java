/*
 * Splash screen that logs a statistics event and then routes the user. If the convention has not
 * been agreed and the map location is uninitialised, it opens ConventionActivity; otherwise it
 * opens the main screen after 300 ms. Either way the splash finishes itself.
 */
package com.landalio.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.landalio.mapmark.R;
import com.landalio.sp.SharePreAppConfig;
import com.base.helper.MobEventStat;
import com.lib.map.sp.SharePreMapConfig;
import com.mob.MobSDK;

public class WelcomeActivity extends Activity {

    /**
     * Uses a Handler made on the UI thread, so the task runs on the main looper after delay
     * milliseconds. The privacy grant is submitted before the main screen opens, and finish keeps
     * Back from returning to the splash.
     */
    private void showMainDelayed(int delay) {
        new Handler().postDelayed(() -> {
            MobSDK.submitPolicyGrantResult(true, null);
            MainActivity.startMainActivity(WelcomeActivity.this);
            finish();
        }, delay);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        MobEventStat.onEvent("WELCOME_ACTIVITY");

        //检测是否同意过公约
        if (!SharePreAppConfig.getInstance().isAgreeConvention() && SharePreMapConfig.getInstance().isUninitLocation()) {
            // Both checks must hold for this branch. A user who never agreed but whose location is
            // already initialised goes straight to the main screen.
            startActivity(new Intent(WelcomeActivity.this, ConventionActivity.class));
            finish();
        } else {
            showMainDelayed(300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
