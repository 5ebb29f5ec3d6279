/*
 * Dialog offering three creation choices (mark, line, area). Each tap forwards the choice to the
 * listener and then closes the dialog with animations. dismiss plays the close-icon exit animation
 * and the content dismiss animation. Only when the content animation finishes does it really
 * dismiss and call onDismissed. The dismissing flag turns repeated dismiss calls during the
 * animation into no-ops. The listener is only set by newInstance and kept in a field, so a
 * system-recreated instance has none, and its buttons merely close it.
 */
package com.landalio.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalio.mapmark.R;
import com.base.ui.AbsBaseDialogFragment;
import com.base.units.AnimationUtils;

public class CreateNewTypeDialogFragment extends AbsBaseDialogFragment {

    /**
     * Close icon, kept so its enter and exit animations can be played.
     */
    private ImageView dismissView;
    /**
     * True from the first dismiss call until the dismiss animation reports finish.
     */
    private boolean dismissing;
    private ICreateNewTypeListener listener;

    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        AnimationUtils.playExitAnimation(dismissView);
        AnimationUtils.playDismissAnimation(contentView, new AnimationUtils.AnimationListener() {
            @Override
            public void onFinish() {
                dismissing = false;
                // The flag is cleared first, so calling this override again would restart the
                // animation. Calling super performs the real dismissal directly.
                CreateNewTypeDialogFragment.super.dismiss();
                if (null != listener) {
                    // A choice therefore yields two callbacks: tapping line gives onCreateLine
                    // immediately, then onDismissed after the animation.
                    listener.onDismissed();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dismiss:
                dismiss();
                break;

            // The listener hears the choice before the dismiss animation starts, not after it
            // ends.
            case R.id.tv_create_mark:
                if (null != listener) {
                    listener.onCreateMark();
                }
                dismiss();
                break;
            case R.id.tv_create_line:
                if (null != listener) {
                    listener.onCreateLine();
                }
                dismiss();
                break;
            case R.id.tv_create_area:
                if (null != listener) {
                    listener.onCreateArea();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_create_mark).setOnClickListener(this);
        view.findViewById(R.id.tv_create_line).setOnClickListener(this);
        view.findViewById(R.id.tv_create_area).setOnClickListener(this);
        dismissView = view.findViewById(R.id.iv_dismiss);
        dismissView.setOnClickListener(this);
        // Counterpart of the playExitAnimation call in dismiss.
        AnimationUtils.playEnterAnimation(dismissView);
    }

    /**
     * 实例化 CreateNewTypeDialogFragment 实例对象
     */
    public static CreateNewTypeDialogFragment newInstance(ICreateNewTypeListener listener) {
        CreateNewTypeDialogFragment fragment = new CreateNewTypeDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_create_new_type;
    }

    /**
     * Callbacks for the three creation choices and for the end of the dismiss animation.
     */
    public interface ICreateNewTypeListener {
        void onCreateMark();

        void onCreateLine();

        void onCreateArea();

        void onDismissed();
    }
}
