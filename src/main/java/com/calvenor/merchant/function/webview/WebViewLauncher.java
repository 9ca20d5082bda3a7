/*
 * Builds the Intent for WebViewActivity with that activity's own extra keys, so callers need not
 * know them.
 */
package com.calvenor.merchant.function.webview;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a page in the in-app WebView screen.
 */
public class WebViewLauncher {

    /**
     * @param showLoading whether a LoadingDialog is shown while the page loads
     * @param title       toolbar title; null shows the page's own title
     */
    public static void open(Context context, boolean showLoading, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_SHOW_LOADING, showLoading);
        // A null title is stored as is; getStringExtra then returns null and the page title is
        // used.
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        context.startActivity(intent);
    }
}
