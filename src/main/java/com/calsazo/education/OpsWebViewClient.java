package com.calsazo.education;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Links in an activity's page open in the same page. */
final class OpsWebViewClient extends WebViewClient {
    final OpsDetailActivity activity;

    OpsWebViewClient(OpsDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
