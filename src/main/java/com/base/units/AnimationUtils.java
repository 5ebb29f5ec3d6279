/*
 * Animates views through their ViewPropertyAnimator for 300 ms and never removes them from the
 * hierarchy. Enter and exit change only alpha and scale. The dismiss variant also moves the view
 * down and reports the end through AnimationListener, so the caller can remove the view
 * afterwards.
 */
package com.base.units;

import android.view.View;

/**
 * Short view animations for dialogs and panels.
 */
public final class AnimationUtils {

    private static final long DURATION = 300;

    public interface AnimationListener {
        void onFinish();
    }

    private AnimationUtils() {
    }

    /**
     * Fades the view in while it grows from 80% to full size.
     */
    public static void playEnterAnimation(View view) {
        if (view == null) {
            return;
        }
        // The start values are set at once so the view never shows at full size before the
        // animation begins.
        view.setAlpha(0f);
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }

    /**
     * The reverse of playEnterAnimation.
     */
    public static void playExitAnimation(View view) {
        if (view == null) {
            return;
        }
        // The view stays attached and invisible; a later enter animation resets its alpha and
        // scale.
        view.animate().alpha(0f).scaleX(0.8f).scaleY(0.8f).setDuration(DURATION).start();
    }

    /**
     * Slides the view down by its height while fading it, then calls the listener. Without a view
     * the listener is called at once.
     */
    public static void playDismissAnimation(View view, AnimationListener listener) {
        if (view == null) {
            listener.onFinish();
            return;
        }
        // Uses the height at call time, so a view not yet laid out (height 0) only fades.
        view.animate().translationY(view.getHeight()).alpha(0f).setDuration(DURATION)
                .withEndAction(listener::onFinish).start();
    }

    public static void hideWithAnimation(View view, AnimationListener listener) {
        playDismissAnimation(view, listener);
    }
}
