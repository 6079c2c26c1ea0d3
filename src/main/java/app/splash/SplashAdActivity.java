/*
 * Shows a splash ad inside the splash activity and closes to the main screen through closeSplash.
 * initListeners must run before loadSplashAd, because it resolves the container and builds the
 * listeners that loadSplashAd passes to the ad object. A successful load attaches the ad view to
 * the container. Skip, failure, time-over and the fallback timer each call removeSplashView. The
 * resumed flag, shared by onPause, onResume and finishIfResumed, decides when closeSplash runs.
 */
package app.splash;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ht.adsdk.core.CoreResourceIds;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAd;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.pro.VSplashAd;

import app.ad.track.AdTracker;

import app.ads.slot.AdTypes.AdType;

import ad.privacy.AdLog;

import app.splash2.SplashActivity;

/**
 * 开屏广告Activity
 */
public abstract class SplashAdActivity extends SplashActivity {

    public static final int FETCH_TIMEOUT = 3000;
    public VSplashAd splashAd;
    public ProVivoSplashAd proSplashAd;
    public FrameLayout container;
    public View adView;
    public boolean resumed;
    public Handler handler = new Handler(Looper.getMainLooper());
    public static final String TAG = "HT_AD_" + SplashAdActivity.class.getSimpleName();

    public VSplashAd.AdInteractionListener interactionListener;
    public ProVivoSplashAdListener loadListener;


    /**
     * Fallback for an ad that never shows or ends. It only detaches the ad view and does not call
     * closeSplash.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            removeSplashView();
        }
    };

    /**
     * 初始化监听
     */
    public void initListeners() {
        container = findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_main_splash_container);
        interactionListener = new VSplashAd.AdInteractionListener() {
            @Override
            public void onAdClick() {
                //点击广告时回调。
                AdLog.logDebugWithTag(TAG, "splash onAdClick");
                // Clicks are reported with the configured splash position id, the same id used to
                // request the ad.
                AdTracker.getInstance().trackAdClick(SplashAdActivity.this, AdType.SPLASH, AdConfigHolder.adConfig.getSplashPositionId(),null);
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError error) {
                //广告曝光失败透传回调。
                handler.removeCallbacks(timeoutRunnable);
                AdLog.logDebugWithTag(TAG, "splashShowFail, code= " + error.getCode() + ", msg=" + error.getMsg());
                removeSplashView();
            }

            @Override
            public void onAdShow() {
                //广告曝光时透传回调。
                handler.removeCallbacks(timeoutRunnable);
                AdLog.logDebugWithTag(TAG, "splash show");
                AdTracker.getInstance().trackAdShowStart(SplashAdActivity.this, AdType.SPLASH, AdConfigHolder.adConfig.getSplashPositionId(),null);
            }

            @Override
            public void onAdSkip() {
                //广告点击跳过回调
                AdLog.logDebugWithTag(TAG, "splash skip");
                removeSplashView();
            }

            @Override
            public void onAdTimeOver() {
                //广告曝光结束回调。
                handler.removeCallbacks(timeoutRunnable);
                AdLog.logDebugWithTag(TAG, "splash onAdTimeOver");
                removeSplashView();
            }
        };
        loadListener = new ProVivoSplashAdListener() {
            @Override
            public void onAdFailed(VivoAdError error) {
                AdLog.logDebugWithTag(TAG, "splash load fail, code=" + error.getCode() + ", msg=" + error.getMsg());
                handler.removeCallbacks(timeoutRunnable);
                removeSplashView();
            }

            @Override
            public void onAdLoadSuccess(VSplashAd vSplashAd) {
                AdLog.logDebugWithTag(TAG, "splash load success.");
                splashAd = vSplashAd;
                // The interaction listener is attached before the view is added, so show, click,
                // skip and time-over events from this ad reach the handlers above.
                splashAd.setSplashInteractionListener(interactionListener);
                adView = splashAd.getAdView();
                container.addView(adView);
            }
        };
    }

    public void closeSplash() {
        launchMain();
        finish();
    }

    /**
     * Acts as a two-step latch. A call while resumed is false only sets it; a call while it is
     * true closes the splash. Example: while paused (false), a call sets it to true, and the next
     * onResume sees true and closes. A call while already resumed closes at once.
     */
    public void finishIfResumed() {
        if (!resumed) {
            resumed = true;
        } else {
            closeSplash();
        }
    }

    /**
     * 加载开屏广告
     */
    public void loadSplashAd() {
        AdLog.logDebugWithTag(TAG,  "loadSplashAd");
        AdParams.Builder builder = new AdParams.Builder(AdConfigHolder.adConfig.getSplashPositionId());
        builder.setFetchTimeout(FETCH_TIMEOUT);
        // A portrait orientation is passed as 1, and any other value as 2.
        builder.setSplashOrientation(AdConfigHolder.adConfig.getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT ? 2 : 1);
        proSplashAd = new ProVivoSplashAd(this, loadListener, builder.build());
        proSplashAd.loadAd();
        //单独的计时器，防止开屏时间过长
        handler.postDelayed(timeoutRunnable, 5000);
    }

    /**
     * 移除广告
     */
    public void removeSplashView() {
        // adView stays null until a load succeeds, so an early timeout or load failure removes
        // nothing. container must already be set by initListeners.
        if (adView != null) {
            container.removeView(adView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timeoutRunnable);
        // Both branches drop splashAd, so this activity keeps no reference to the ad after it is
        // destroyed.
        if (proSplashAd != null) {
            proSplashAd.destroy();
            splashAd = null;
        }
        if (splashAd != null) {
            splashAd = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause clears resumed, so after a normal pause it is false here. It is true only if
        // finishIfResumed ran while paused, and in that case the splash closes now.
        if (resumed) {
            finishIfResumed();
        }
        resumed = true;
    }
}
