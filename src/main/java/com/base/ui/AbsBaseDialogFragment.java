/*
 * Base for dialog fragments: subclasses name a layout, and the base turns the dialog window into a
 * borderless, full-width sheet. The style is settled in onCreate, the window's gravity, background
 * and size in onCreateView, and contentView is refreshed in onViewCreated. Gravity and style
 * therefore take effect only when set before the fragment reaches those callbacks.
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
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.landalio.base_core.R;
import com.base.view.AToast;

/**
 * Dialog fragment that inflates getLayoutId() into a transparent, full-width window placed at the
 * stored gravity (bottom unless setGravity changes it). contentView is the inflated root.
 */
public abstract class AbsBaseDialogFragment extends DialogFragment implements IBaseDialogFragment, View.OnClickListener {

    protected View contentView;

    /**
     * Read only in onCreateView, so changing it later does not move a dialog that is already
     * showing.
     */
    private int gravity = Gravity.BOTTOM;

    /**
     * Only stores the gravity; onCreateView applies it to the window.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Plain style: no title, transparent window, dimmed behind.
     */
    public void initStyle() {
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogFragment);
    }

    /**
     * Bottom sheet style: sits at the bottom and slides in and out.
     */
    public void applyDialogStyle() {
        setGravity(Gravity.BOTTOM);
        // Takes effect only when called before onCreate, where the dialog's theme is settled.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogFragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialogs that chose no style get the plain one.
        if (getTheme() == 0) {
            initStyle();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment has already built its dialog by the time onCreateView runs.
        final Window window = getDialog().getWindow();
        if (window != null) {
            // Inflated against the window's content so the root keeps its layout attributes.
            contentView = inflater.inflate(getLayoutId(), window.findViewById(android.R.id.content), false);
            window.setGravity(gravity);
            // Transparent, so the layout's own background and corners show instead of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the field in step with the view the fragment actually received.
        contentView = view;
    }

    @Override
    public void onClick(View v) {
    }

    public boolean isShowing() {
        // False before the dialog exists and after it is dismissed.
        return getDialog() != null && getDialog().isShowing();
    }

    public void showToast(@StringRes int msgId) {
        AToast.show(msgId);
    }
}
