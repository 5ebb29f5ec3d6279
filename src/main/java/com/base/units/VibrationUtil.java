package com.base.units;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.base.core.AbsBaseApplication;

/**
 * Vibrates for 200 ms, caching the system Vibrator from the application context on first use and
 * doing nothing on devices without one. Above API 26 it uses a one-shot effect at amplitude 10 out
 * of 255; API 26 and below use the older call.
 */
public class VibrationUtil {

    private static Vibrator vibrator;

    public static void vibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) AbsBaseApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, 10));
            } else {
                vibrator.vibrate(200);
            }
        }
    }
}
