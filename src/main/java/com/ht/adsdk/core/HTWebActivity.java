package com.ht.adsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows an agreement page: the URL comes in the Intent.ACTION_VIEW extra, the title in "WebTitle".
 */
public class HTWebActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CoreResourceIds.LayoutIds.com_ht_adsdk_activity_web);
        ((TextView) findViewById(CoreResourceIds.ViewIds.webView_title)).setText(getIntent().getStringExtra("WebTitle"));
        findViewById(CoreResourceIds.ViewIds.webView_close).setOnClickListener(v -> finish());
        webView = new WebView(this);
        // Links inside the page open here, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_web_container)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra(Intent.ACTION_VIEW));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
