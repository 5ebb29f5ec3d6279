/*
 * Reports the kind of the current default network as a name.
 */
package com.base.units;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * "WIFI", "MOBILE", another connected type's name, or "NONE" without a connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No default network and a network that is not yet connected both count as none.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // The platform's name for the type, such as WIFI or MOBILE.
        return info.getTypeName();
    }
}
