/*
 * Loads native express ads for a banner slot, moving through a comma-separated list of ad unit
 * ids, one id per show() call. The loaded view goes into the same shared banner container the
 * plain banner uses. The banner ad from AdManager attaches that container to the window and
 * detaches it again on close. The constructor derives pixel sizes for the container and converted
 * sizes for the SDK request, then builds the listeners, and initialized becomes true only when at
 * least one id exists. Show callbacks store a tracking result code for reportStatus() and may
 * schedule a handler message.
 */
package ad.vivo;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.ht.adsdk.ResourceIds;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import app.ad.core.InterstitialAd;
import app.ad.track.AdTracker;
import app.ads.manager.TrackLoader;
import ads.manager.AdManager;
import app.ads.slot.AdTypes;

import ad.privacy.AdLog;
import ad.privacy.DensityUtils;

public class VivoNativeBannerAd implements InterstitialAd {
    private static final String TAG = "HT_AD_" + VivoNativeBannerAd.class.getSimpleName();

    /**
     * Index of the id used by the latest show(); starting at -1 makes the first call use index 0.
     */
    private int adUnitIndex = -1;

    private boolean initialized;

    private Activity activity;
    private VivoNativeExpressView adView;
    /**
     * Stays null when the constructor gets an empty or null id string, which keeps initialized
     * false.
     */
    private String[] adUnitIds;

    private UnifiedVivoNativeExpressAdListener adListener;
    private MediaListener mediaListener;

    /**
     * Pixel sizes written to the container's layout params in onAdReady.
     */
    private int adWidth;
    private int adHeight;
    /**
     * The px2dp results of adWidth and adHeight, sent to the SDK as the native express size in
     * show().
     */
    private int adWidthPx;
    private int adHeightPx;

    private AdTypes.AdType adType;
    private String resultCode;

    public VivoNativeBannerAd(AdTypes.AdType adType, Activity activity, String adUnitId, Boolean fullScreen, Double width, Double height) {
        this.adType = adType;
        this.activity = activity;
        if (!TextUtils.isEmpty(adUnitId)) {
            // Splits only on commas with no trimming, so "a,b" gives two ids and "a, b" keeps the
            // leading space on the second.
            this.adUnitIds = adUnitId.split(",");
        }
        // Same sizing rule as the plain banner: the shorter screen side in portrait or full
        // screen, otherwise half the configured width passed through dp2px.
        if (AdConfigHolder.adConfig.getDisplayMode().equals(Configuration.ORIENTATION_PORTRAIT) || fullScreen) {
            DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
            adWidth = Math.min(dm.widthPixels, dm.heightPixels);
        } else {
            adWidth = DensityUtils.dp2px(this.activity, width.floatValue() / 2);
        }
        adHeight = DensityUtils.dp2px(this.activity, height.floatValue() / 2);
        this.adWidthPx = DensityUtils.px2dp(this.activity, adWidth);
        this.adHeightPx = DensityUtils.px2dp(this.activity, adHeight);
        // Listeners are built once here, and initialized is set inside only when ids exist.
        initAdListeners();
    }

    @Override
    public void reportStatus() {
        TrackLoader.getInstance().postStatus(activity, adType, resultCode);
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public void show() {
        if (!initialized) {
            return;
        }
        HTMonitor.lastRequestTime = System.currentTimeMillis();
        // The index moves round-robin, so with three ids successive calls use 0, 1, 2, 0, and the
        // wrap check keeps it in range.
        adUnitIndex++;
        if (adUnitIndex >= adUnitIds.length) {
            adUnitIndex = 0;
        }
        AdParams.Builder adParams = new AdParams.Builder(adUnitIds[adUnitIndex])
                .setVideoPolicy(1)
                .setNativeExpressWidth(adWidthPx)
                .setNativeExpressHegiht(adHeightPx);
        // The SDK ad object is not kept; its view arrives through adListener.onAdReady, which
        // stores it in adView.
        UnifiedVivoNativeExpressAd nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, adParams.build(), adListener);
        nativeExpressAd.loadAd();
    }

    @Override
    public void destroy() {
        activity = null;
        // The activity is cleared first, so it is released even when init never succeeded.
        if (!initialized) {
            return;
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void close() {
        // Closing always goes through releaseView(), which also closes the shared banner ad.
        releaseView();
    }

    /**
     * close() on the shared banner ad runs before this native view is destroyed. Click and close
     * both come through here.
     */
    public void releaseView() {
        AdManager.getInstance().getBannerAd().close();
        if (null != adView) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * 原生banner广告加载监听
     */
    private void initAdListeners() {
        // Without ids no listener is built and initialized stays false, so show() does nothing and
        // isReady() reports false.
        if (adUnitIds == null || adUnitIds.length == 0) {
            return;
        }
        adListener = new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView adView) {
                AdLog.logDebugWithTag(TAG, "nativeBanner load success.");
                // With ads globally disabled the loaded view is ignored and any earlier view is
                // kept.
                if (!AdManager.adsEnabled) {
                    return;
                }
                // The previous native view is destroyed before it is replaced, so only the newest
                // view is kept.
                if (VivoNativeBannerAd.this.adView != null) {
                    VivoNativeBannerAd.this.adView.destroy();
                }
                VivoNativeBannerAd.this.adView = adView;
                adView.setMediaListener(mediaListener);
                adView.setPadding(0, 0, 0, 0);
                // Clearing the inner container replaces any plain banner view shown there.
                FrameLayout bannerContainer = AdManager.getInstance().getBannerContainer(activity).findViewById(ResourceIds.ViewIds.com_ht_adsdk_banner_container);
                bannerContainer.removeAllViews();
                // Alpha comes from configuration, whereas the plain banner forces it to 1.
                bannerContainer.setAlpha(AdConfigHolder.adConfig.getNativeBannerAlpha().floatValue());
                bannerContainer.addView(adView);
                // When the container has no parent, the banner ad's attachContainer() places it.
                // Calling it while attached would fail, since Android rejects a child that already
                // has a parent.
                if (AdManager.getInstance().getBannerContainer(activity).getParent() == null) {
                    AdManager.getInstance().getBannerAd().attachContainer();
                }
                // Sizes are written after attaching, using the pixel values rather than the
                // converted ones sent to the SDK.
                AdManager.getInstance().getBannerContainer(activity).getLayoutParams().width = adWidth;
                AdManager.getInstance().getBannerContainer(activity).getLayoutParams().height = adHeight;
                // The close button is made visible for native banners.
                AdManager.getInstance().getBannerContainer(activity).findViewById(ResourceIds.ViewIds.com_ht_adsdk_banner_close).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdShow(VivoNativeExpressView adView) {
                AdLog.logDebugWithTag(TAG, "nativeBanner show");
                // adUnitIds[adUnitIndex] names the id of the most recent show(), so if show() ran
                // again meanwhile, a callback from an older request is tracked under the newer id.
                AdTracker.getInstance().trackAdShow(VivoNativeBannerAd.this.activity, VivoNativeBannerAd.this.adType, adUnitIds[adUnitIndex], null, new AdTracker.OnTrackResultListener() {
                    @Override
                    public void onResult(String resultCode) {
                        VivoNativeBannerAd.this.resultCode = resultCode;
                        if (resultCode != null && !resultCode.equals("0")) {
                            HTMonitor.lastResultTime = System.currentTimeMillis();
                            // Same scheduling as the plain banner, with code 48 for the
                            // NATIVE_BANNER type and 49 for other types.
                            HTHandler.getInstance().send(AdTypes.AdType.NATIVE_BANNER.equals(VivoNativeBannerAd.this.adType) ? 48 : 49,
                                    "3".equals(VivoNativeBannerAd.this.resultCode) ? AdConfigHolder.timeCoolDown : AdConfigHolder.timeDelay);
                        }
                    }
                });
            }

            @Override
            public void onAdClick(VivoNativeExpressView adView) {
                AdLog.logDebugWithTag(TAG, "nativeBanner click");
                // The click is tracked first, then the view is released and the container closed.
                AdTracker.getInstance().trackAdClick(VivoNativeBannerAd.this.activity, VivoNativeBannerAd.this.adType, adUnitIds[adUnitIndex], null);
                releaseView();
            }

            @Override
            public void onAdClose(VivoNativeExpressView adView) {
                AdLog.logDebugWithTag(TAG, "nativeBanner onAdClosed");
                releaseView();
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                AdLog.logDebugWithTag(TAG, "nativeBanner load failed. code=" + adError.getCode() + ", msg=" + adError.getMsg());
                // Moves the last request time back by 120000 ms.
                HTMonitor.lastRequestTime -= 120000L;
            }
        };
        // Media callbacks only log, and onAdReady attaches them to each ready view.
        mediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
                AdLog.logDebugWithTag(TAG, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                AdLog.logDebugWithTag(TAG, "onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                AdLog.logDebugWithTag(TAG, "onVideoPlay");
            }

            @Override
            public void onVideoCompletion() {
                AdLog.logDebugWithTag(TAG, "onVideoCompletion");
            }

            @Override
            public void onVideoError(VivoAdError adError) {
                AdLog.logDebugWithTag(TAG, "onRenderFailed");
            }

            @Override
            public void onVideoCached() {
                AdLog.logDebugWithTag(TAG, "onVideoCached");
            }
        };
        // Reached only after both listeners exist, so show() never loads with a null listener.
        initialized = true;
    }
}
