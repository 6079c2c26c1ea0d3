/*
 * Exposes the application, one getter per ad format including a separate patch native ad, and
 * hooks for visibility changes, scene triggers and exit that report a boolean.
 */
package app.ad.core;

import android.app.Activity;
import android.app.Application;

/**
 * Single access point for every ad format.
 */
public interface AdManager {
    Application getApplication();

    void onVisibilityChanged(boolean visible);

    NativeAd getNativeAd();

    boolean onSceneTriggered(Integer scene);

    boolean exit(Activity activity);

    InterstitialFullAd getInterstitialFullAd();

    SplashAd getSplashAd();

    BannerAd getBannerAd();

    RewardVideoAd getRewardVideoAd();

    NativeAd getPatchNativeAd();
}
