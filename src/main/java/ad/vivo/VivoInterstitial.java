package ad.vivo;

import android.app.Activity;
import android.text.TextUtils;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import app.ad.core.RewardAd;
import app.ad.listener.FullScreenAdListener;
import app.ad.track.AdTracker;
import app.ads.manager.TrackLoader;
import app.ads.slot.AdTypes;
import ad.privacy.AdLog;

/**
 * Wraps one vivo interstitial, used for the insert and the full video. show() shows now, loading
 * first when needed; load preloads, true meaning show once ready; close() handles the close.
 */
public class VivoInterstitial implements RewardAd {
    public static final String TAG = "HT_AD_" + VivoInterstitial.class.getSimpleName();

    public AdTypes.AdType adType;
    public Activity activity;
    public String unitId;
    public FullScreenAdListener callback;
    public UnifiedVivoInterstitialAd interstitialAd;
    public UnifiedVivoInterstitialAdListener adListener;
    public boolean loadingAd, adReady, showOnReady, adShown;
    public String statusCode;

    public VivoInterstitial(AdTypes.AdType adType, Activity activity, String unitId, FullScreenAdListener callback) {
        this.adType = adType;
        this.activity = activity;
        this.unitId = unitId;
        this.callback = callback;
        initListener();
    }

    @Override
    public void show() {
        load(true);
    }

    @Override
    public boolean isLoaded() {
        return adReady;
    }

    @Override
    public void reportStatus() {
        TrackLoader.getInstance().postStatus(activity, adType, statusCode);
    }

    @Override
    public void load(boolean showWhenReady) {
        // Stored before the guard, so a load already running shows its ad when asked to.
        showOnReady = showWhenReady;
        // An empty id leaves the ad off. One load and one shown ad at a time.
        if (TextUtils.isEmpty(unitId) || loadingAd || adShown) return;
        if (adReady) {
            if (showWhenReady) showAd();
            return;
        }
        loadingAd = true;
        interstitialAd = new UnifiedVivoInterstitialAd(activity, new AdParams.Builder(unitId).build(), adListener);
        interstitialAd.loadAd();
    }

    public final void showAd() {
        adReady = false;
        interstitialAd.showAd();
    }

    @Override
    public void close() {
        // Close handler. Runs only while an ad is on screen, so the counter stays balanced.
        if (!adShown) return;
        adShown = false;
        interstitialAd.destroy();
        HTMonitor.showingAdCount.getAndDecrement();
        HTMonitor.lastCloseTime = System.currentTimeMillis();
        HTMonitor.setPlaying(false);
        callback.onInterstitialFullClosed();
        // Starts preloading the next ad without showing it when it arrives.
        load(false);
    }

    @Override
    public void destroy() {
        activity = null;
        if (interstitialAd != null) interstitialAd.destroy();
    }

    public final void initListener() {
        adListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                loadingAd = false;
                adReady = true;
                callback.onFullVideoCached();
                if (showOnReady) showAd();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                loadingAd = false;
                adReady = false;
                AdLog.logDebugWithTag(TAG, adType + " load failed, code=" + error.getCode() + ", msg=" + error.getMsg());
                AdTracker.getInstance().trackAdFailed(activity, adType.name(), "LoadFailed code=" + error.getCode() + ", msg=" + error.getMsg());
                // Callers are told of the failure only if a show was waiting on this load.
                if (showOnReady) {
                    showOnReady = false;
                    callback.onInteractionLoadError();
                }
            }

            @Override
            public void onAdClick() {
                callback.onInterstitialFullClick();
                AdTracker.getInstance().trackAdClick(activity, adType, unitId, null);
            }

            @Override
            public void onAdShow() {
                adShown = true;
                HTMonitor.showingAdCount.getAndIncrement();
                HTMonitor.setPlaying(true);
                callback.onInterstitialFullShow();
                AdTracker.getInstance().trackAdShow(activity, adType, unitId, null, this::onStatusCode);
            }

            @Override
            public void onAdClose() {
                close();
            }

            // Keeps the code for reportStatus(). A null or "0" code schedules nothing. "3" waits
            // timeCoolDown, any other code timeDelay, before message 41 (insert) or 42 (full video).
            private void onStatusCode(String code) {
                statusCode = code;
                if (code == null || code.equals("0")) return;
                HTMonitor.lastStatusTime = System.currentTimeMillis();
                HTHandler.getInstance().send(AdTypes.AdType.INSERT.equals(adType) ? 41 : 42,
                        "3".equals(code) ? AdConfigHolder.timeCoolDown : AdConfigHolder.timeDelay);
            }
        };
    }
}
