package com.landalio.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.landalio.listener.IRecommendedDialogListener;
import com.landalio.mapmark.R;
import com.base.ui.AbsCenterDialogFragment;

public final class RecommendedDialogFragment extends AbsCenterDialogFragment {

    private TextView titleView, descView, cancelView, sureView;
    private String title, desc;
    private int sureTextRes;
    private IRecommendedDialogListener listener;

    public static RecommendedDialogFragment newInstance(String title, String desc, @StringRes int sureTextRes, IRecommendedDialogListener listener) {
        RecommendedDialogFragment fragment = new RecommendedDialogFragment();
        // Back and outside taps are ignored, so the dialog only leaves through the cancel or
        // confirm buttons.
        fragment.setCancelable(false);
        // Arguments live in fields rather than a Bundle, so a system-recreated instance starts
        // with null texts, no listener and a zero resource id; onViewCreated closes it.
        fragment.title = title;
        fragment.desc = desc;
        fragment.sureTextRes = sureTextRes;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommended_dialog;
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; this class itself never calls dismiss(), only notifies the
        // listener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel: {
                if (null != listener) {
                    listener.onRecommendCancel();
                }
            }
            break;
            case R.id.tv_sure: {
                if (null != listener) {
                    listener.onRecommendConfirm();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A copy the system restores (after a rotation) has nothing to show or tell, and the main
        // screen asks again as it starts, so the copy closes.
        if (null == listener) {
            dismiss();
            return;
        }
        titleView = view.findViewById(R.id.tv_title);
        descView = view.findViewById(R.id.tv_desc);
        cancelView = view.findViewById(R.id.tv_cancel);
        sureView = view.findViewById(R.id.tv_sure);
        titleView.setText(title);
        descView.setText(desc);
        // sureTextRes goes through the string-resource overload of setText, unlike title and desc,
        // which are plain strings.
        sureView.setText(sureTextRes);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

}
