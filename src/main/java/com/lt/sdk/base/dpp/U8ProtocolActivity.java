/*
 * Opens a full-screen WebView on the url passed in the intent. Both public entry points start the
 * same activity through show, so a user agreement and a privacy page differ only in their url.
 */
package com.lt.sdk.base.dpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 协议页面：在WebView中打开用户协议或隐私政策
 */
public class U8ProtocolActivity extends Activity {
    private static final String EXTRA_URL = "url";

    public static void showUserAgreement(Activity activity, String url) {
        show(activity, url);
    }

    public static void showProtocol(Activity activity, String url) {
        show(activity, url);
    }

    private static void show(Activity activity, String url) {
        Intent intent = new Intent(activity, U8ProtocolActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links inside the page open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The WebView is the content view's only child, which is where the dialog test looks for
        // it.
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
