package app.ad.core;

import android.app.Activity;
import android.app.Application;

/**
 * Single access point for every ad format; splash timeouts are given in seconds.
 */
public interface AdManager {
    Application getApplication();

    void setMuted(boolean muted);

    NativeAd getNativeAd();

    boolean applySplashTimeout(Integer timeoutSeconds);

    boolean isAdAvailable(Activity activity);

    InterstitialFullAd getInterstitialFullAd();

    SplashAd getSplashAd();

    BannerAd getBannerAd();

    RewardVideoAd getRewardVideoAd();

    NativeAd getPatchNativeAd();
}
