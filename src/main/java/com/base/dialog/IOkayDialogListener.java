/*
 * Callback for the single confirm button, given the dialog just before it is dismissed.
 */
package com.base.dialog;

public interface IOkayDialogListener
{
    void onOkay(final CommonOkayDialog dialog);
}
