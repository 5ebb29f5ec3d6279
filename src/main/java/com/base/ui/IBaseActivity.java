/*
 * Contract the base activity fulfils: layout, page title, enable flag and the load and init hooks.
 */
package com.base.ui;

import androidx.annotation.LayoutRes;

public interface IBaseActivity extends IBaseToast {
    @LayoutRes
    int getLayoutId();

    void onInitView();

    boolean isEnabled();

    void onLoadData();

    String getPageTitle();
}
