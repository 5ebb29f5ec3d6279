/*
 * Shows a web page inside a WebView with a caller-supplied title. start passes the title and URL
 * as the EXTRA_TITLE and EXTRA_WEB_URL extras. onLoadData configures the WebView so that links
 * load inside it. onCreate reads both extras after super.onCreate, and relies on webView having
 * been assigned by then. finish steps back through the page history before it closes the activity.
 */
package com.landalio.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.landalio.mapmark.R;
import com.base.ui.AbsBaseAppActivity;

/**
 *web页面
 */
public final class WebCommonActivity extends AbsBaseAppActivity {

    private WebView webView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebCommonActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_WEB_URL", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        webView = findViewById(R.id.wv);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        // setMixedContentMode is only available from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Followed links load in this same WebView rather than leaving the activity.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public String getPageTitle() {
        // Empty here because onCreate sets the real title from EXTRA_TITLE.
        return "";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            setToolbarTitle(getIntent().getStringExtra("EXTRA_TITLE"));
            webView.loadUrl(getIntent().getStringExtra("EXTRA_WEB_URL"));
        }
    }

    @Override
    public void finish() {
        // While the WebView has history, finish goes back one page; the activity closes only when
        // there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();

        } else {
            super.finish();
        }
    }
}
