package com.landalio.ui;

import android.content.Context;
import android.content.Intent;

import com.base.ui.AbsBaseAppActivity;
import com.landalio.mapmark.R;

/**
 * The main map screen.
 */
public class MainActivity extends AbsBaseAppActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void startMainActivity(Context context) {
        start(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.AppName);
    }
}
