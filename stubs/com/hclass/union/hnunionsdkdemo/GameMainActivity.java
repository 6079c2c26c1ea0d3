// Stand-in for the H5 game host's screen: the game page's web view and the JS bridge's main-thread handler.
package com.hclass.union.hnunionsdkdemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

public class GameMainActivity extends Activity {
    public static WebView webview;
    public static JavaToJs javaToJs;

    public static class JavaToJs {
        public final Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        javaToJs = new JavaToJs();
        webview = new WebView(this);
        webview.getSettings().setJavaScriptEnabled(true);
        setContentView(webview);
    }
}
