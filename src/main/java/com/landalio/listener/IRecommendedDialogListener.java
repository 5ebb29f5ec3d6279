/*
 * Receives the recommend dialog's result as confirm or cancel callbacks.
 */
package com.landalio.listener;

public interface IRecommendedDialogListener {

    void onRecommendConfirm();

    void onRecommendCancel();
}
