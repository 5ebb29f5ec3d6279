package com.landalio.listener;

public interface ISensorOrientationListener {


    /**
     * Offers the same compass reading as an int or as a float.
     */
    void onOrientationChangedInt(int orientationCompass);

    void onOrientationChangedFloat(float orientationCompass);
}
