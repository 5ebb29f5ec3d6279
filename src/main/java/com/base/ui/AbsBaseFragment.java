/*
 * Fragment base offering an empty click handler and a toast shortcut that takes a string resource.
 */
package com.base.ui;

import android.view.View;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.base.view.AToast;

/**
 * Fragment base: subclasses inflate into rootView in onCreateView.
 */
public abstract class AbsBaseFragment extends Fragment implements IBaseFragment, View.OnClickListener {

    protected View rootView;

    /**
     * Empty, so subclasses can register this as a listener and override it only when needed.
     */
    @Override
    public void onClick(View v) {
    }

    public void showMessage(@StringRes int msgId) {
        AToast.show(msgId);
    }
}
