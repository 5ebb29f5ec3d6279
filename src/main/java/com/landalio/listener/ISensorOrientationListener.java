package com.landalio.listener;

public interface ISensorOrientationListener {


    /**
     * Reports the combined sensor accuracy as an int, and the compass azimuth in degrees as a
     * float.
     */
    void onOrientationAccuracyChanged(int accuracy);

    void onOrientationChanged(float azimuth);
}
