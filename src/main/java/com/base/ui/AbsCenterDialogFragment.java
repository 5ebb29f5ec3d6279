/*
 * Centred dialog fragment base: onCreate sets centre gravity and the no-title style, and
 * onCreateView inflates the subclass layout and sizes the dialog window to full width and content
 * height, with a transparent background and the soft keyboard hidden. getDialog() is read in
 * onCreateView, so the dialog must already exist when the view is created, as it does when the
 * fragment is shown as a dialog.
 */
package com.base.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalio.base_core.R;

public abstract class AbsCenterDialogFragment extends AbsBaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGravity(Gravity.CENTER);
        setStyle(STYLE_NO_TITLE, R.style.CenterCommonDialogFragment);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Window window = getDialog().getWindow();
        View root = null;
        if (window != null) {
            // The content view is passed only so layout params are built; false leaves the view
            // unattached for the framework to add. A null window means null is returned and no
            // view is shown.
            root = inflater.inflate(getLayoutId(), window.findViewById(android.R.id.content), false);
            window.setGravity(Gravity.CENTER);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return root;
    }
}
