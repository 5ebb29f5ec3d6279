// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): continuous
// location from Android's own GPS provider, at the option's interval, delivered on the main
// thread as AMapLocation (GCJ-02 inside China).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

public class AMapLocationClient {

    private final LocationManager locationManager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AMapLocationListener current = listener;
            if (current != null) {
                current.onLocationChanged(new AMapLocation(location));
            }
        }

        // Empty overrides: older Android versions have no default for these.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Starts, or restarts with the current option. Without location permission nothing is
     * delivered; calling again once it is granted starts the fixes.
     */
    public void startLocation() {
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0f,
                    gpsListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // Without permission this only logs, while AMap's client hands the listener a location
            // whose error code reports the missing permission.
            Log.w("AMapLocationClient", "cannot start: " + e);
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(gpsListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
