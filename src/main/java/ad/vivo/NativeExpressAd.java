/*
 * Loads native express ads from a comma-separated list of placement ids, taking the next id on
 * each load, and shows each in a container added to the activity window's decor view. initAd()
 * runs once from the constructor: it computes the container's gravity and margins from config and
 * builds the SDK and media listeners, and only then sets initialized. Loading and display form a
 * small state machine: loadingAd marks a request in flight, onAdReady stores the view and sets
 * loadPending, and show() either attaches that view or starts a load that shows itself when ready.
 * adShown pairs the HTMonitor counters raised in onAdShow with their release in close() or
 * destroy().
 */
package ad.vivo;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ht.adsdk.ResourceIds;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.PositionOptions;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import app.ads.manager.TrackLoader;
import app.ads.slot.AdTypes;
import app.ad.core.VideoAd;
import app.ad.listener.NativeAdListener;
import app.ad.track.AdTracker;
import ad.privacy.AdLog;
import ad.privacy.DensityUtils;

public class NativeExpressAd implements VideoAd {
    public static final String TAG = "HT_AD_" + NativeExpressAd.class.getSimpleName();

    /**
     * Set only at the end of initAd() when an app secret key is configured, and cleared by
     * destroy(). show(), load(), destroy() and getContainerIndex() return early while it is false.
     */
    public boolean initialized;
    public boolean adShown = false;
    /**
     * True from onAdReady until show() attaches the stored view; while it is true, load() starts
     * nothing.
     */
    public boolean loadPending = false;
    public boolean loadingAd = false;
    /**
     * Last argument passed to load(); onAdReady calls show() when it is true.
     */
    public boolean showOnReady = false;
    /**
     * Starts at -1 so the first load uses index 0.
     */
    public int adIndex = -1;
    public String[] placementIds;

    public Activity activity;
    public NativeAdListener callback;

    public String statusCode;

    public VivoNativeExpressView expressView;
    public FrameLayout.LayoutParams layoutParams;
    public FrameLayout containerView;
    public UnifiedVivoNativeExpressAd nativeExpressAd;
    public AdParams.Builder adParamsBuilder;
    public UnifiedVivoNativeExpressAdListener adListener;
    public MediaListener mediaListener;

    public NativeExpressAd(Activity activity, String codeIds, NativeAdListener callback) {
        this.activity = activity;
        this.callback = callback;

        // split does not trim, so "a, b" yields "a" and " b". A null or empty string leaves
        // placementIds null, and load() never requests.
        if (!TextUtils.isEmpty(codeIds))
            placementIds = codeIds.split(",");

        initAd();
    }

    @Override
    public void reportStatus() {
        // Posts the code stored by reportAdStatus, which is null if no ad has been shown.
        TrackLoader.getInstance().postStatus(activity, AdTypes.AdType.NATIVE_XXL, statusCode);
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public void close() {
        // Views are detached and destroyed first. The close bookkeeping below then runs only if
        // onAdShow had fired, which keeps showingAdCount balanced with its increment there.
        releaseViews();

        if (adShown) {
            AdLog.logDebugWithTag(TAG, "nativeExpress close");
            adShown = false;
            HTMonitor.showingAdCount.getAndDecrement();
            HTMonitor.lastCloseTime = System.currentTimeMillis();
            HTMonitor.setAdShowing(false);

            callback.onNativeAdClose();
        }
    }

    @Override
    public void show() {
        if (!initialized)
            return;

        // An attached container means the ad is already on screen. Adding it again would make
        // addView throw because the view already has a parent.
        if (containerView != null && containerView.getParent() != null)
            return;

        if (loadPending) {
            // A close() or pause() between onAdReady and show() releases the view and leaves
            // expressView null, so nothing is attached, but loadPending is still cleared below.
            if (expressView != null) {
                containerView = (FrameLayout) LayoutInflater.from(activity).inflate(
                        ResourceIds.LayoutIds.com_ht_adsdk_layout_native_express,
                        null);

                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                containerParams.gravity = Gravity.CENTER;

                // The decor view is made visible and the media listener is attached. The ad view
                // is then centered inside the container, and the container is placed by the
                // gravity and margins from initAd().
                getDecorView(activity).setVisibility(View.VISIBLE);
                expressView.setMediaListener(mediaListener);
                containerView.addView(expressView, containerParams);
                getDecorView(activity).addView(containerView, layoutParams);
            }

            loadPending = false;
        } else {
            // With nothing pending, a load starts with showWhenReady true, so onAdReady re-enters
            // show() and takes the branch above.
            load(true);
        }
    }

    @Override
    public void load(boolean showWhenReady) {
        // Stored before any guard, so even a skipped call changes whether a load already in flight
        // shows itself when it arrives.
        showOnReady = showWhenReady;

        if (!initialized)
            return;

        // At most one ad at a time: skip while a load is in flight, a loaded ad is waiting, or a
        // view still exists. Without placement ids there is nothing to load.
        if (loadingAd || loadPending || expressView != null || placementIds == null)
            return;

        // rotate through the configured placement ids
        adIndex += 1;
        // With three ids the loads use indexes 0, 1, 2, 0, and so on.
        if (adIndex >= placementIds.length)
            adIndex = 0;

        loadingAd = true;
        // Every request uses the same video policy value and an express width of 320; only the
        // placement id changes.
        adParamsBuilder = new AdParams.Builder(placementIds[adIndex]);
        adParamsBuilder.setVideoPolicy(1);
        adParamsBuilder.setNativeExpressWidth(320);
        nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, adParamsBuilder.build(), adListener);
        nativeExpressAd.loadAd();
    }

    @Override
    public boolean isPlaying() {
        // Reports initialized, as isReady() does, not whether an ad is on screen.
        return initialized;
    }

    @Override
    public void pause() {
        // Pausing runs the full close, so the ad leaves the screen and onNativeAdClose fires if it
        // had been shown. resume() restores nothing.
        close();
    }

    @Override
    public void resume() {
    }

    @Override
    public int getContainerIndex() {
        if (!initialized)
            return -1;

        if (containerView == null)
            return -1;

        ViewParent viewParent = containerView.getParent();
        if (viewParent == null)
            return -1;

        // Position of the container among its parent's children, and show() makes that parent the
        // decor view. -1 covers not initialized, no container, or a detached container.
        return ((ViewGroup) viewParent).indexOfChild(containerView);
    }

    @Override
    public void destroy() {
        if (!initialized)
            return;

        // Takes a shown ad off the screen and balances its onAdShow bookkeeping; clearing
        // initialized makes a load that is still in flight attach nothing when it arrives.
        releaseViews();
        if (adShown) {
            adShown = false;
            HTMonitor.showingAdCount.getAndDecrement();
            HTMonitor.setAdShowing(false);
        }
        initialized = false;

        // The activity is dropped last. After this, show() and load() return at their initialized
        // checks.
        activity = null;
    }

    public final void initAd() {
        // Without an app secret key, initialized stays false, so every public method that checks
        // it does nothing.
        if (TextUtils.isEmpty(AdConfigHolder.adConfig.getAppSecretKey()))
            return;

        int horizontalCenter = Gravity.CENTER_HORIZONTAL;
        int verticalCenter = Gravity.CENTER_VERTICAL;
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        String displayPos = AdConfigHolder.adConfig.getNativeExpressPos();
        // Offsets are in dp and halved before conversion, so 40 gives dpToPx(20).
        Integer offset = AdConfigHolder.adConfig.getNativeExpressMargin();
        // Portrait places the ad vertically and centers it horizontally. Otherwise TOP maps to
        // START and BOTTOM to END, with left and right margins, and the ad is centered vertically.
        // Example: portrait, BOTTOM, offset 40 gives gravity BOTTOM|CENTER_HORIZONTAL and a bottom
        // margin of dpToPx(20).
        if (AdConfigHolder.adConfig.getOrientation().equals(Configuration.ORIENTATION_PORTRAIT)) {
            if (displayPos.equals(PositionOptions.Vertical.TOP.name())) {
                verticalCenter = Gravity.TOP;
                if (offset > 0)
                    layoutParams.topMargin = DensityUtils.dpToPx(activity, offset / 2f);
            } else if (displayPos.equals(PositionOptions.Vertical.BOTTOM.name())) {
                verticalCenter = Gravity.BOTTOM;
                if (offset > 0)
                    layoutParams.bottomMargin = DensityUtils.dpToPx(activity, offset / 2f);
            } else {
                // Here only the sign picks the side. An offset of -40 gives a bottom margin of
                // dpToPx(20), and zero adds no margin, so the ad stays centered.
                if (offset > 0)
                    layoutParams.topMargin = DensityUtils.dpToPx(activity, offset / 2f);
                else if (offset < 0)
                    layoutParams.bottomMargin = DensityUtils.dpToPx(activity, Math.abs(offset.floatValue()) / 2f);
            }
            layoutParams.gravity = verticalCenter | Gravity.CENTER_HORIZONTAL;
        } else {
            if (displayPos.equals(PositionOptions.Vertical.TOP.name())) {
                horizontalCenter = Gravity.START;
                if (offset > 0)
                    layoutParams.leftMargin = DensityUtils.dpToPx(activity, offset / 2f);
            } else if (displayPos.equals(PositionOptions.Vertical.BOTTOM.name())) {
                horizontalCenter = Gravity.END;
                if (offset > 0)
                    layoutParams.rightMargin = DensityUtils.dpToPx(activity, offset / 2f);
            } else {
                if (offset > 0)
                    layoutParams.leftMargin = DensityUtils.dpToPx(activity, offset / 2f);
                else if (offset < 0)
                    layoutParams.rightMargin = DensityUtils.dpToPx(activity, Math.abs(offset.floatValue()) / 2f);
            }
            layoutParams.gravity = horizontalCenter | Gravity.CENTER_VERTICAL;
        }

        // NativeExpress
        adListener = new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
                AdLog.logDebugWithTag(TAG, "onAdReady................");
                loadingAd = false;

                // A view still held from an earlier load is destroyed so only the newest one is
                // kept.
                if (expressView != null)
                    expressView.destroy();
                expressView = vivoNativeExpressView;
                loadPending = true;

                // show() may still do nothing if a container is already attached.
                if (showOnReady)
                    show();
            }

            @Override
            public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                AdLog.logDebugWithTag(TAG, "onAdShow");
                adShown = true;
                // Matched by the decrement in close(), which runs only while adShown is true.
                HTMonitor.showingAdCount.getAndIncrement();
                HTMonitor.setAdShowing(true);

                callback.onNativeAdShow();
                // The id reported is the one at the current adIndex, which is the id used by the
                // latest load.
                AdTracker.getInstance().trackAdShow(
                        activity,
                        AdTypes.AdType.NATIVE_XXL,
                        placementIds[adIndex],
                        null,
                        this::reportAdStatus);
            }

            @Override
            public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                AdLog.logDebugWithTag(TAG, "onAdClick");
                // close() runs first, so the ad leaves the screen and onNativeAdClose fires before
                // onNativeAdClick.
                close();

                callback.onNativeAdClick();
                AdTracker.getInstance().trackAdClick(
                        activity,
                        AdTypes.AdType.NATIVE_XXL,
                        placementIds[adIndex],
                        null);
            }

            @Override
            public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                AdLog.logDebugWithTag(TAG, "onAdClose");
                close();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                // Cleared so a later load call can retry with the next placement id.
                loadingAd = false;
                // A load that fails after destroy has no activity left to report to.
                if (!initialized)
                    return;
                AdLog.logDebugWithTag(TAG, "onAdFailed:code=" + error.getCode() + ",msg=" + error.getMsg());
                // Clears any leftover container and view so a set expressView cannot block the
                // next load.
                releaseViews();
                AdTracker.getInstance().trackAdFailed(
                        activity,
                        "NATIVE_EXPRESS",
                        "LoadFailed code=" + error.getCode() + ", msg=" + error.getMsg());
            }

            // Keeps the code for reportStatus(). A null or "0" code schedules nothing. "3" uses
            // timeCoolDown, and any other code uses timeDelay.
            private void reportAdStatus(String adStatusCode) {
                statusCode = adStatusCode;
                if (statusCode == null || statusCode.equals("0"))
                    return;

                // Stamped only for codes that schedule a message.
                HTMonitor.lastStatusTime = System.currentTimeMillis();
                boolean isFirstStatusCode = "3".equals(statusCode);
                long statusDelay = isFirstStatusCode ? AdConfigHolder.timeCoolDown : AdConfigHolder.timeDelay;
                HTHandler.getInstance().send(45, statusDelay);
            }
        };

        mediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
                AdLog.logDebugWithTag(TAG, "onVideoStart................");
            }

            @Override
            public void onVideoPause() {
                AdLog.logDebugWithTag(TAG, "onVideoPause................");
            }

            @Override
            public void onVideoPlay() {
                AdLog.logDebugWithTag(TAG, "onVideoPlay................");
            }

            @Override
            public void onVideoError(VivoAdError error) {
                AdTracker.getInstance().trackAdFailed(
                        activity,
                        "NATIVE_EXPRESS",
                        "onRenderFailed code=" + error.getCode() + ", msg=" + error.getMsg());
                AdLog.logDebugWithTag(TAG, "onRenderFailed");
                // Removes the container and destroys the view. adShown and the HTMonitor counters
                // keep their values until close() or destroy().
                releaseViews();
            }

            @Override
            public void onVideoCompletion() {
                AdLog.logDebugWithTag(TAG, "onVideoCompletion................");
            }

            @Override
            public void onVideoCached() {
                AdLog.logDebugWithTag(TAG, "onVideoCached................");
            }
        };

        initialized = true;
    }

    public final ViewGroup getDecorView(Activity activity) {
        // The decor view is cast to ViewGroup so the container can be added to it and found in it.
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Detaches the container from its parent before emptying it, then destroys the ad view and
     * nulls both, which lets load() start again. loadPending and adShown are left untouched.
     */
    public final void releaseViews() {
        if (containerView != null && containerView.getParent() != null)
            ((ViewGroup) containerView.getParent()).removeView(containerView);

        if (containerView != null) {
            containerView.removeAllViews();
            containerView = null;
        }

        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
    }
}
