/*
 * A lazily created singleton whose init hands the application and an access token to
 * Mapbox.getInstance, which has to run before Mapbox maps are used.
 */
package com.lib.map;

import android.app.Application;

import com.mapbox.mapboxsdk.Mapbox;

public final class BoxMapHelper {

    private static BoxMapHelper instance;

    private BoxMapHelper() {
    }

    public static BoxMapHelper getInstance() {
        if (instance == null) {
            // Locks only while no instance exists. The second check inside stops two threads that
            // both saw null from creating two helpers.
            synchronized (BoxMapHelper.class) {
                if (instance == null) {
                    instance = new BoxMapHelper();
                }
            }
        }
        return instance;
    }

    public void init(Application context) {
        Mapbox.getInstance(context, "YOUR_MAPBOX_ACCESS_TOKEN");
    }
}
