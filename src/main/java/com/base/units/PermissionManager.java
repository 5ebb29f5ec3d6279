/*
 * Checks and requests runtime permissions on Android 6.0 and later; below that both methods return
 * true. requestAllPermissions gathers every missing permission from a fixed set into one request
 * with code 1234, so the activity's permission-result callback must match that code. The method
 * returns before the user answers.
 */
package com.base.units;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    /**
     * 检查存储权限
     */
    public static boolean hasStoragePermission(Activity activity) {
        boolean result = true;
        // Before API 23 permissions are granted at install, so the default true stands.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            result = permission == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    /**
     * 请求缺少的定位、存储和电话状态权限，全部已授予时返回true
     */
    public static boolean requestAllPermissions(Activity activity){
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // Background location exists only from API 29, so it is checked only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
            }


            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Only WRITE is checked; when it is missing, READ is requested with it, even if
                // READ alone was already granted.
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }


            // If only READ_PHONE_STATE is missing, a one-element array is requested and false is
            // returned; the answer arrives later through the activity callback.
            if (permissionList.size() > 0) {
                String[] permissionArray = new String[permissionList.size()];
                int i = 0;
                for (String permission : permissionList) {
                    permissionArray[i++] = permission;
                }
                ActivityCompat.requestPermissions(activity, permissionArray, 1234);
                // False means a request is pending, not that anything was denied.
                result = false;
            } else {
                result = true;
            }
        }else{
            result = true;
        }
        return result;
    }
}
