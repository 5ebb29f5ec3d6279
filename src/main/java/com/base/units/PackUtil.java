/*
 * Checks for installed packages and starts other apps, always through the application object from
 * AbsBaseApplication. It needs no Context from the caller but requires that the application
 * exists. Each start adds FLAG_ACTIVITY_NEW_TASK, which is needed when starting an activity from a
 * non-activity context.
 */
package com.base.units;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.base.core.AbsBaseApplication;

/**
 * Package checks and hand-offs to other apps, through the application context.
 */
public final class PackUtil {

    private PackUtil() {
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Throws NameNotFoundException for a package that is not installed and, on Android 11
            // and later, also for one hidden from this app.
            AbsBaseApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    /**
     * Opens the app's page in an app market. Without a market app nothing happens.
     */
    public static void openAppMarket(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AbsBaseApplication.getAppContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void launchAppMarket(String packageName) {
        openAppMarket(packageName);
    }

    /**
     * Starts WeChat when it is installed.
     */
    public static void openWechat() {
        Context context = AbsBaseApplication.getAppContext();
        // Null when the package is missing or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
