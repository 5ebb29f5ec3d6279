/*
 * Supplies the layout resource a dialog fragment inflates.
 */
package com.base.ui;

import androidx.annotation.LayoutRes;

public interface IBaseDialogFragment {
    @LayoutRes
    int getLayoutId();
}
