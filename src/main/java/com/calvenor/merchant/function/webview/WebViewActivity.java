/*
 * Shows a URL from its Intent in a WebView; WebViewLauncher writes the extras under the keys
 * below, and LoadingDialog covers each page load when asked.
 */
package com.calvenor.merchant.function.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;

/**
 * In-app page (service agreement, privacy policy, customer service) opened by WebViewLauncher.
 */
public class WebViewActivity extends BaseActivity {
    static final String EXTRA_URL = "url";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SHOW_LOADING = "showLoading";

    private WebView webView;

    @Override
    public int getContentLayout() {
        return R.layout.login_webview_activity;
    }

    @Override
    public String getTitleText() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title extra gives an empty toolbar title until onPageFinished sets the page's
        // own.
        return title == null ? "" : title;
    }

    @Override
    public void initViews(View rootView) {
        final boolean showLoading = getIntent().getBooleanExtra(EXTRA_SHOW_LOADING, false);
        // Read once here; a null title extra is what switches the toolbar to the page title.
        final boolean usePageTitle = getIntent().getStringExtra(EXTRA_TITLE) == null;
        webView = (WebView) rootView.findViewById(R.id.login_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (showLoading) {
                    // May run once per redirect; show closes any open dialog first, so only one
                    // stays up.
                    LoadingDialog.show(WebViewActivity.this, getString(R.string.login_webview_loading));
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs whether or not a dialog was shown, as dismiss does nothing when none is up.
                LoadingDialog.dismiss();
                if (usePageTitle && view.getTitle() != null) {
                    getToolBar().setTitle(view.getTitle());
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the screen goes, so the static field no longer refers to it.
        LoadingDialog.dismiss();
        super.onDestroy();
    }
}
