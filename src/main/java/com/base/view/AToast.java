/*
 * Shows toasts from any caller without needing an Activity, by passing the application context
 * from AbsBaseApplication. Each call builds a new Toast and shows it at once, in short or long
 * duration, from either text or a string resource id.
 */
package com.base.view;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.base.core.AbsBaseApplication;

/**
 * Toasts through the application context.
 */
public final class AToast {

    private AToast() {
    }

    public static void show(String msg) {
        Toast.makeText(AbsBaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int msgId) {
        Toast.makeText(AbsBaseApplication.getAppContext(), msgId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(AbsBaseApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showLong(@StringRes int msgId) {
        Toast.makeText(AbsBaseApplication.getAppContext(), msgId, Toast.LENGTH_LONG).show();
    }
}
