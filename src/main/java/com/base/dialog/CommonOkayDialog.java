/*
 * Shows a centered dialog with one message and a single confirm button. The factory only stores
 * the message, the button label and an optional listener in fields, and onViewCreated later copies
 * them into the layout's views. Tapping the confirm view calls the listener, if there is one,
 * before dismissing, so the listener still sees the dialog open.
 */
package com.base.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalio.base_core.R;
import com.base.core.AbsBaseApplication;
import com.base.ui.AbsCenterDialogFragment;

public class CommonOkayDialog extends AbsCenterDialogFragment {

    private IOkayDialogListener listener;
    private String text;
    private String okayText;
    private TextView textView;
    private TextView okayView;


    /**
     * Passes no listener and takes the button label from the app's string resource, so a tap only
     * dismisses the dialog.
     */
    public static CommonOkayDialog newInstance(String text){
        return newInstance(null, text, AbsBaseApplication.getInstance().getString(R.string.okay));
    }

    public static CommonOkayDialog newInstance(IOkayDialogListener listener, String text, String okayText){
        CommonOkayDialog commonDialog = new CommonOkayDialog();
        commonDialog.listener = listener;
        commonDialog.text = text;
        commonDialog.okayText = okayText;
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.initStyle();
        return commonDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_okay;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The click is matched by identity against the view found in onViewCreated; every click
        // still goes to super.onClick first.
        if (v == okayView){
            if (listener != null){
                listener.onOkay(this);
            }
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textView = view.findViewById(R.id.dialog_text);
        textView.setText(text);

        okayView = view.findViewById(R.id.dialog_okay);
        okayView.setText(okayText);
        okayView.setOnClickListener(this);
    }

}
