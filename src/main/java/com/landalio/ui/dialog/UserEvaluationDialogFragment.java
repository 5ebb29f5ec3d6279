/*
 * Deprecated center dialog with three actions and a close icon. It copies the official account
 * through CopyManager, opens the app market page for the app's package, or notifies
 * IEvaluationListener.
 */
package com.landalio.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalio.listener.IEvaluationListener;
import com.landalio.manager.CopyManager;
import com.landalio.mapmark.R;
import com.base.ui.AbsCenterDialogFragment;
import com.base.units.PackUtil;

@Deprecated public final class UserEvaluationDialogFragment
        extends AbsCenterDialogFragment {

    private TextView attentionText, gotoMarkText, shareSupportText;

    /**
     * Checked for null before use; no setter is present in this class.
     */
    private IEvaluationListener evaluationListener;

    @Override public int getLayoutId() {
        return R.layout.fragment_user_evaluation_dialog;
    }

    @Override public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_attention_oa:
                CopyManager.getInstance()
                        .copyOfficialAccount();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_goto_mark:
                // Opens the market listing for the fixed package name passed here and leaves the
                // dialog open.
                PackUtil.launchAppMarket("com.landalio.mapmark");
                break;
            case R.id.tv_share_support:
                if (evaluationListener != null) {
                    evaluationListener.onEvaluated();
                }
                break;
        }
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attentionText = view.findViewById(R.id.tv_attention_oa);
        gotoMarkText = view.findViewById(R.id.tv_goto_mark);
        shareSupportText = view.findViewById(R.id.tv_share_support);
        attentionText.setOnClickListener(this);
        gotoMarkText.setOnClickListener(this);
        shareSupportText.setOnClickListener(this);
        view.findViewById(R.id.iv_close)
                .setOnClickListener(this);
    }

}
