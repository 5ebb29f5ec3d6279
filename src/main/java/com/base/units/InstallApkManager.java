/*
 * Installs a downloaded apk. checkInstallPermission first makes sure this app may install
 * packages, then installApk gives the system installer a content Uri for the file.
 */
package com.base.units;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

public final class InstallApkManager {

    private InstallApkManager() {
    }

    /**
     * True when this app may install packages. Otherwise opens the system page where the user can
     * allow it and returns false.
     */
    public static boolean checkInstallPermission(Activity activity) {
        // Before Android 8.0, unknown sources are a single system-wide setting, so no per-app
        // check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            // The package Uri opens the toggle for this app directly.
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Hands the apk to the system installer through the FileProvider registered under authority.
     */
    public static void installApk(Activity activity, String authority, File apk) {
        Uri uri = FileProvider.getUriForFile(activity, authority, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content Uri, and NEW_TASK lets it run in its
        // own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
