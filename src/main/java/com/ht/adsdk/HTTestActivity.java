/*
 * A test screen that puts buttons on the com_ht_adsdk_layout_test layout and ties each one to a
 * call on the AdManager singleton or the Ads helper, so each ad kind can be tried by hand.
 * onCreate inflates the layout after the SplashActivity setup, then finds each button by its view
 * ID and attaches a handler. The static handlers take a View only to fit the click-listener
 * signature. The two private handlers need the Activity instance.
 */
package com.ht.adsdk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ht.adsdk.ya.Ads;


import ads.manager.AdManager;

import app.splash2.SplashActivity;

public class HTTestActivity extends SplashActivity {
    public static final String TAG = "HT_AD_" + HTTestActivity.class.getSimpleName();

    /**
     * Static and takes a View so it can be passed as HTTestActivity::disableDefaultAds. It shows
     * nothing; it only clears the default-ads flag in the shared ad config.
     */
    public static void disableDefaultAds(View view) {
        AdManager.getInstance().getAdConfig().setDefaultAdsEnabled(false);
    }

    public static void showFullscreenAd(View view) {
        AdManager.getInstance().getRewardAd().show();

    }

    public static void showInterstitialAd(View view){
        AdManager.getInstance().getRewardAd2().show();
    }

    public static void showBannerAd(View view){
        AdManager.getInstance().getBannerAd().show();
    }

    public static void showRewardAd(View view){
        // Uses the same reward video object as showRewardVideoAd. The two handlers differ only in
        // the boolean given to show: false here, true there.
        AdManager.getInstance().getRewardVideoAd().show(false);
    }

    public static void showSplashAd(View view){
        AdManager.getInstance().getSplashAd().show();
    }

    public static void showRewardVideoAd(View view){
        AdManager.getInstance().getRewardVideoAd().show(true);
    }
    //退出应用按钮点击
    private void exitApp(View view) {
        Ads.exit(this);
    }
    //触发场景按钮点击
    private void triggerScene(View view) {
        // The field is read at click time, so the typed text goes to Ads.triggerScene as the scene
        // name without trimming or checks.
        EditText et = findViewById(ResourceIds.ViewIds.cjgg_et);
        String scene = et.getText().toString();
        Ads.triggerScene(scene);
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the findViewById calls below, which look up buttons inside this
        // layout and would get null without it.
        setContentView(ResourceIds.LayoutIds.com_ht_adsdk_layout_test);

        findViewById(ResourceIds.ViewIds.but1).setOnClickListener(HTTestActivity::disableDefaultAds);

        findViewById(ResourceIds.ViewIds.chapin).setOnClickListener(HTTestActivity::showInterstitialAd);

        findViewById(ResourceIds.ViewIds.quanping).setOnClickListener(HTTestActivity::showFullscreenAd);

        findViewById(ResourceIds.ViewIds.banner).setOnClickListener(HTTestActivity::showBannerAd);

        findViewById(ResourceIds.ViewIds.zxr1).setOnClickListener(HTTestActivity::showRewardAd);

        findViewById(ResourceIds.ViewIds.zxr2).setOnClickListener(HTTestActivity::showRewardVideoAd);

        findViewById(ResourceIds.ViewIds.boban).setOnClickListener(HTTestActivity::showSplashAd);

        findViewById(ResourceIds.ViewIds.jzmb).setOnClickListener(this::exitApp);
        findViewById(ResourceIds.ViewIds.cjgg).setOnClickListener(this::triggerScene);
    }
}
