/*
 * Shows a centered dialog with a message and two buttons, and sends each button's tap to the
 * matching listener method before dismissing. The factory only stores the values, onViewCreated
 * binds them to the views, and setText changes the message while the dialog is displayed.
 */
package com.base.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalio.base_core.R;
import com.base.ui.AbsCenterDialogFragment;

public class CommonOptionDialog extends AbsCenterDialogFragment {

    private ICommonDialogListener listener;
    private String text;
    private String yesText;
    private String noText;
    private TextView textView;
    private TextView yesView;
    private TextView noView;

    /**
     * The listener must not be null: onClick calls it for either button without checking it first.
     */
    public static CommonOptionDialog newInstance(ICommonDialogListener listener, String text, String yesText, String noText){
        CommonOptionDialog commonDialog = new CommonOptionDialog();
        commonDialog.listener = listener;
        commonDialog.text = text;
        commonDialog.yesText = yesText;
        commonDialog.noText = noText;
        commonDialog.setGravity(Gravity.CENTER);
        commonDialog.initStyle();
        return commonDialog;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_option;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The listener runs before dismiss, so it can still read getText and act on the open
        // dialog.
        if (v == noView) {
            listener.onNo(this);
            dismiss();
        } else if (v == yesView) {
            listener.onYes(this);
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textView = view.findViewById(R.id.dialog_text);
        yesView = view.findViewById(R.id.dialog_yes);
        noView = view.findViewById(R.id.dialog_no);
        textView.setText(text);
        yesView.setText(yesText);
        noView.setText(noText);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
    }

    /**
     * Before onViewCreated has found the text view, the call does nothing, and the text field is
     * left unchanged as well, so the factory's text is the one shown later.
     */
    public void setText(String text){
        if (textView != null){
            this.text = text;
            textView.setText(text);
        }
    }
}
