/*
 * Base activity that runs a fixed setup sequence in onCreate, routes Handler messages to
 * onMessage, and reports every resume and stop to the app bridge. Subclasses supply getLayoutId
 * and getPageTitle and override the empty hooks. The enabled flag is read only in onCreate, so
 * disable() skips toolbar setup only if it is called before super.onCreate. Runnables passed to
 * postTask and postDelayedTask run on the handler, which is bound to the looper of the thread that
 * constructed the activity.
 */
package com.base.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.landalio.base_core.R;
import com.base.helper.AppBridgeHelper;
import com.base.units.KeyboardUtil;
import com.base.view.AToast;

import java.lang.ref.SoftReference;

public abstract class AbsBaseAppActivity extends AppCompatActivity implements IBaseActivity, View.OnClickListener {
    /**
     * Holds the activity through a SoftReference so a queued message does not keep it strongly
     * reachable; a message that arrives after the referent is cleared is dropped.
     */
    private static class BaseHandler extends Handler {
        SoftReference<AbsBaseAppActivity> activityRef;

        BaseHandler(AbsBaseAppActivity activity) {
            // Takes the looper of the constructing thread; the null callback leaves all dispatch
            // to handleMessage.
            super(Looper.myLooper(), null);
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AbsBaseAppActivity activity = activityRef.get();
            if (activity != null) {
                activity.onMessage(msg);
            }
        }
    }

    private Toolbar toolbar;

    private boolean enabled = true;

    protected BaseHandler handler = new BaseHandler(this);

    /**
     * Content view, then the toolbar (skipped after disable()), then onLoadData and onInitView in
     * that order: subclasses find their views in onLoadData and use them in onInitView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar, because its findViewById would otherwise find
        // no toolbar.
        setContentView(getLayoutId());
        if (isEnabled()) {
            initToolbar();
        }
        onLoadData();
        onInitView();
    }

    /**
     * Hooks a subclass may call around super.onCreate; they do nothing here.
     */
    protected void beforeCreate() {
    }

    protected void afterCreate() {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void onSetup() {
    }

    @Override
    public void onInitView() {
    }

    protected void setToolbarTitle(final @NonNull String title) {
        // Looks the toolbar up lazily and caches it; initToolbar uses a local variable and never
        // fills this field, so the first call here always searches the view tree.
        if (toolbar == null && findViewById(R.id.tool_bar) != null) {
            toolbar = findViewById(R.id.tool_bar);
        }
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }


    @Override
    public void onLoadData() {
    }

    public void disable() {
        this.enabled = false;
    }

    public void postTask(Runnable runnable) {
        // A zero delay still queues the runnable behind pending messages instead of running it
        // inline.
        postDelayedTask(runnable, 0);
    }

    public void postDelayedTask(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void onClick(View v) {
    }

    public void showToast(@NonNull String msg) {
        AToast.show(msg);
    }

    public void showToast(@StringRes int msgId) {
        AToast.show(msgId);
    }

    protected void onMessage(Message msg) {
    }

    @Override
    public void finish() {
        // Hides the soft keyboard for the focused view before the window goes away.
        KeyboardUtil.hideKeyboard(this, getCurrentFocus());
        super.finish();
    }

    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null) {
            toolbar.setTitle(getPageTitle());
            // The navigation icon closes the page through finish(), so the keyboard is hidden on
            // that path too.
            toolbar.setNavigationOnClickListener(v -> finish());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every subclass reports here, so moving between two of these activities produces both a
        // start and a stop call.
        AppBridgeHelper.getInstance().getBridge().onAppStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppBridgeHelper.getInstance().getBridge().onAppStop();
    }
}
