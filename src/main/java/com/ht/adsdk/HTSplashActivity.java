package com.ht.adsdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ht.adsdk.core.CoreResourceIds;

import app.splash.SplashAdActivity;

/**
 * Hot-start splash: shown over the game when the app comes back to the foreground. Skip, failure
 * or time-out only finish it, so the game screen underneath is not started again.
 */
public class HTSplashActivity extends SplashAdActivity {

    public static void showSplash(Application application) {
        Intent intent = new Intent(application, HTSplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CoreResourceIds.LayoutIds.com_ht_adsdk_activity_splash);
        initListeners();
        loadSplashAd();
    }

    @Override
    public void removeSplashView() {
        finishIfResumed();
    }

    @Override
    public void closeSplash() {
        finish();
    }
}
