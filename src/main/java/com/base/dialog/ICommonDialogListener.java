/*
 * Receives which of the option dialog's two buttons was tapped, with that dialog passed back.
 */
package com.base.dialog;

public interface ICommonDialogListener {

    void onNo(CommonOptionDialog dialog);

    void onYes(CommonOptionDialog dialog);

}
