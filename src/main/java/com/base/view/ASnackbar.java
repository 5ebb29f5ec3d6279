/*
 * Shows a short-lived text bar by adding a TextView to the window's content frame and removing it
 * after 2 seconds. Earlier bars are not tracked, so calls made close together stack bars over one
 * another.
 */
package com.base.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.landalio.base_core.R;

/**
 * A one-line message bar along the bottom of the window's content, removed after a short time.
 */
public final class ASnackbar {

    private static final long SHORT_DURATION = 2000;

    private ASnackbar() {
    }

    /**
     * view is any view in the window, e.g. the decor view.
     */
    public static void showShort(View view, String text) {
        // Looked up from the root view, so any attached view in the window works.
        ViewGroup content = view.getRootView().findViewById(android.R.id.content);
        TextView bar = new TextView(view.getContext());
        int padding = view.getResources().getDimensionPixelSize(R.dimen.base_snackbar_padding);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.base_snackbar_bg));
        bar.setTextColor(ContextCompat.getColor(view.getContext(), R.color.base_white));
        bar.setText(text);
        // FrameLayout params because the content view is a frame; the gravity pins the bar to the
        // bottom.
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Posted on the bar itself, so the removal runs on the UI thread.
        bar.postDelayed(() -> content.removeView(bar), SHORT_DURATION);
    }
}
