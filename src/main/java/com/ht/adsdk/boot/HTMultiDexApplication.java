/*
 * Runs the same ad lifecycle steps as HTApplication, but on a MultiDexApplication base.
 * MultiDex.install and AdManager.onAppCreate run in attachBaseContext, initAds runs in onCreate
 * with the createAdConfig listener, and onAppTerminate runs in onTerminate.
 */
package com.ht.adsdk.boot;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import ads.manager.AdManager;

import app.ad.listener.ActivityAdListener;

public class HTMultiDexApplication extends MultiDexApplication {
    public static final String TAG = "HT_AD_" + HTMultiDexApplication.class.getSimpleName();

    public ActivityAdListener createAdConfig() {
        return new ActivityAdListener();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before the AdManager call, so classes reached that early can be loaded from
        // secondary dex files.
        MultiDex.install(this);
        //执行application启动时业务
        AdManager.getInstance().onAppCreate(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //执行广告创建
        AdManager.getInstance().initAds(this, createAdConfig());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        //执行广告销毁
        AdManager.getInstance().onAppTerminate();
    }
}
