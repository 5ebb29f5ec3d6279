// Stand-in for the Mapbox Android SDK (com.mapbox.mapboxsdk.maps.UiSettings): settings of the
// on-screen controls and gestures. The stand-in draws no controls and handles only taps, so these
// settings change nothing here.
package com.mapbox.mapboxsdk.maps;

public class UiSettings {
    /** Rotate gestures on/off. */
    public void b(boolean enabled) {
    }

    /** Second gesture setting, always set together with b. */
    public void j(boolean enabled) {
    }

    /** Gravity of an on-screen control. */
    public void c(int gravity) {
    }

    public void n(boolean enabled) {
    }

    public void a(boolean enabled) {
    }

    public void i(boolean enabled) {
    }
}
