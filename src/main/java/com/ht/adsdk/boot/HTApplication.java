/*
 * An Application that hooks the AdManager singleton into the process lifecycle. onAppCreate runs
 * in attachBaseContext right after MultiDex.install, initAds runs in onCreate with the listener
 * from createAdConfig, and onAppTerminate runs in onTerminate.
 */
package com.ht.adsdk.boot;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import ads.manager.AdManager;

import app.ad.listener.ActivityAdListener;

public class HTApplication extends Application {
    public static final String TAG = "HT_AD_" + HTApplication.class.getSimpleName();

    /**
     * Public and not final, so a subclass can return its own listener, which onCreate hands to
     * initAds.
     */
    public ActivityAdListener createAdConfig() {
        return new ActivityAdListener();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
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
