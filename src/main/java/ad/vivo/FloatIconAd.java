/*
 * Shows a floating icon ad from the ad SDK at a screen position computed once from config. The
 * constructor runs initIcon(), which either leaves the ad disabled or fixes the pixel coordinates,
 * builds the shared AdParams and listener, and sets enabled. Only after that does the constructor
 * send handler message 17. Each show() replaces the SDK object and starts a load, and the
 * listener's onAdReady draws the icon at the stored coordinates. Show callbacks pass a status code
 * into statusCode, which reportStatus() posts later.
 */
package ad.vivo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ht.adsdk.ResourceIds;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.PositionOptions;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import app.ads.manager.TrackLoader;
import app.ads.slot.AdTypes;
import app.ad.core.FullScreenVideoAd;
import app.ad.track.AdTracker;
import ad.privacy.DensityUtils;

/**
 * Wraps a vivo floating icon ad placed at a position taken from config. show() starts a load,
 * and the icon is shown once onAdReady fires.
 */
public class FloatIconAd implements FullScreenVideoAd {
    public String placementId;
    /**
     * True only after initIcon() reaches its end; every early return leaves it false. show(),
     * isReady() and destroy() check it.
     */
    public boolean enabled;

    public Activity activity;
    /**
     * Pixel coordinates handed to showAd. initIcon() sets them once, so a horizontal value
     * matching no option keeps iconX at 0.
     */
    public int iconX = 0, iconY = 0;
    /**
     * Last code passed to reportAdStatus by the show tracker; null until an icon has been shown.
     */
    public String statusCode;

    public UnifiedVivoFloatIconAd floatIconAd;
    @SuppressWarnings("unused")
    public FrameLayout iconContainer;
    public AdParams adParams;
    public UnifiedVivoFloatIconAdListener iconListener;

    public static final String TAG = "HT_AD_" + FloatIconAd.class.getSimpleName();

    public FloatIconAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
        initIcon();
        if (enabled)
            HTHandler.getInstance().send(17, 0L);
    }

    @Override
    public void reportStatus() {
        TrackLoader.getInstance().postStatus(activity, AdTypes.AdType.NATIVE_ZXR, statusCode);
    }

    @Override
    public boolean isReady() {
        return enabled;
    }

    @Override
    public void close() {
        // Destroys the current icon but keeps the reference. show() replaces it with a new
        // instance.
        if (floatIconAd != null)
            floatIconAd.destroy();
    }

    @Override
    public void hide() {
    }

    @Override
    public void setDelay(long delay) {
    }

    @Override
    public void show() {
        if (!enabled)
            return;

        if (floatIconAd != null)
            floatIconAd.destroy();
        // A fresh SDK object per show, reusing the same adParams and listener; nothing appears
        // until onAdReady calls showAd.
        floatIconAd = new UnifiedVivoFloatIconAd(activity, adParams, iconListener);
        floatIconAd.loadAd();
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // Cleared before the enabled check, so a disabled ad also drops its activity reference.
        activity = null;
        if (!enabled)
            return;

        if (floatIconAd != null)
            floatIconAd.destroy();
    }

    public final void initIcon() {
        // An empty placement id or either config check leaves the ad disabled without building
        // params or a listener.
        if (TextUtils.isEmpty(placementId) || !AdConfigHolder.adConfig.isIconEnabled() || AdConfigHolder.isReviewing()) {
            enabled = false;
            return;
        }

        String horizontal = AdConfigHolder.adConfig.getIconXAlign();
        String vertical = AdConfigHolder.adConfig.getIconYAlign();
        Integer offset = AdConfigHolder.adConfig.getIconOffset();

        // Half the configured offset, in dp, converted to pixels, so an offset of 100 gives
        // dpToPx(50). Unboxing offset needs a non-null value.
        int y = DensityUtils.dpToPx(activity, offset / 2f);

        int width = DensityUtils.getScreenWidth(activity);
        int height = DensityUtils.getScreenHeight(activity);

        // The align strings are compared with enum names, so each must be non-null. RIGHT puts x
        // at the full screen width, such as 1080 on a 1080-pixel-wide screen, and CENTER puts it
        // at 540.
        if (horizontal.equals(PositionOptions.Horizontal.RIGHT.name()))
            iconX = width;
        else if (horizontal.equals(PositionOptions.Horizontal.LEFT.name()))
            iconX = 0;
        else if (horizontal.equals(PositionOptions.Horizontal.CENTER.name()))
            iconX = width / 2;

        // Any vertical value other than TOP or BOTTOM centers the icon. BOTTOM uses the absolute
        // offset: height 2340 and y 150 give 2190, and y -150 gives the same.
        if (vertical.equals(PositionOptions.Vertical.TOP.name()))
            iconY = y;
        else if (vertical.equals(PositionOptions.Vertical.BOTTOM.name()))
            iconY = height - Math.abs(y);
        else
            iconY = height / 2;

        // Built once here and reused by every load started in show().
        adParams = new AdParams.Builder(this.placementId).build();
        iconContainer = (FrameLayout) LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.com_ht_adsdk_layout_native, null);

        iconListener = new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdReady");

                // Draws the icon at the precomputed coordinates on the instance created by the
                // latest show().
                if (floatIconAd != null)
                    floatIconAd.showAd(activity, iconX, iconY);
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError error) {
                Log.d(TAG, "onAdFailed: " + error.toString());
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
                // Message 37 is sent with a 300 ms delay before the click is tracked.
                HTHandler.getInstance().send(37, 300L);

                AdTracker.getInstance().trackAdClick(
                        activity,
                        AdTypes.AdType.NATIVE_ZXR,
                        placementId,
                        null);
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                // Destroys the SDK icon; a later show() builds a new one.
                close();
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");

                // The tracker hands back a status code through reportAdStatus, which stores it for
                // reportStatus().
                AdTracker.getInstance().trackAdShow(
                        activity,
                        AdTypes.AdType.NATIVE_ZXR,
                        placementId,
                        null,
                        this::reportAdStatus);
            }

            // A null or "0" code schedules nothing. "3" uses timeCoolDown, and any other
            // code uses timeDelay before message 52.
            private void reportAdStatus(String adStatusCode) {
                statusCode = adStatusCode;
                if (statusCode == null || statusCode.equals("0"))
                    return;

                // Stamped only for codes that schedule message 52.
                HTMonitor.lastStatusTime = System.currentTimeMillis();
                boolean isFirstStatusCode = "3".equals(statusCode);
                long statusDelay = isFirstStatusCode ? AdConfigHolder.timeCoolDown : AdConfigHolder.timeDelay;
                HTHandler.getInstance().send(52, statusDelay);
            }
        };

        enabled = true;
    }
}
