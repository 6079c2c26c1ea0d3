/*
 * Shows a unified banner ad inside the shared banner container that AdManager supplies, sized and
 * positioned from AdConfigHolder settings. The constructor computes pixel sizes and then calls
 * init(), which builds the SDK listener and the FrameLayout params, and sets initialized only for
 * a non-empty ad unit id. show() replaces any earlier SDK banner and starts a load. The listener's
 * onAdReady then puts the view into the container and attaches it to the window through
 * attachContainer() if it is not already attached. Clicks and closes go through close(), and each
 * show callback stores a tracking result code that reportStatus() later posts.
 */
package ad.vivo;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ht.adsdk.ResourceIds;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.PositionOptions.Horizontal;
import com.ht.adsdk.core.config.PositionOptions.Vertical;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import app.ad.core.BannerAd;
import app.ad.track.AdTracker;
import app.ads.manager.TrackLoader;
import ads.manager.AdManager;
import app.ads.slot.AdTypes;

import ad.privacy.AdLog;
import ad.privacy.DensityUtils;

public class VivoBannerAd implements BannerAd {

    private static final String TAG = "HT_AD_" + VivoBannerAd.class.getSimpleName();

    private boolean initialized;

    /**
     * Result code from the last show-tracking callback; it is null until onAdShow has reported,
     * and reportStatus() posts it as is.
     */
    private String resultCode;

    private AdTypes.AdType adType;
    private Activity activity;

    private String adUnitId;
    private UnifiedVivoBannerAd bannerAd;
    private UnifiedVivoBannerAdListener bannerListener;

    private View bannerView;
    private int width;
    private int height;

    /**
     * Layout params for attaching the container to the decor view, built in initBanner() with the
     * configured gravity and margin; attachContainer() relies on them having been built first.
     */
    FrameLayout.LayoutParams params;

    public VivoBannerAd(AdTypes.AdType adType, Activity activity, String adUnitId, Boolean fullScreen, Double width, Double height) {
        this.adType = adType;
        this.activity = activity;
        this.adUnitId = adUnitId;
        // Portrait display mode or fullScreen uses the shorter screen side in pixels, so a 1080 x
        // 2340 screen gives 1080 in either orientation; otherwise the configured width is halved
        // before dp2px, so 640 becomes 320.
        if (AdConfigHolder.adConfig.getDisplayMode().equals(Configuration.ORIENTATION_PORTRAIT) || fullScreen) {
            DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
            this.width = Math.min(dm.widthPixels, dm.heightPixels);
        } else {
            this.width = DensityUtils.dp2px(this.activity, width.floatValue() / 2);
        }
        // Height always comes from the configured value, halved the same way, whatever the display
        // mode.
        this.height = DensityUtils.dp2px(activity, height.floatValue() / 2);
        // init() must run last, since initBanner() builds params from the width and height just
        // set.
        this.init();
    }

    @Override
    public void reportStatus() {
        TrackLoader.getInstance().postStatus(activity, adType, resultCode);
    }

    @Override
    public void show() {
        if (!initialized) {
            return;
        }
        // The same timestamp is also stamped by attachContainer() and close(), and onAdFailed
        // later moves it back.
        HTMonitor.lastRequestTime = System.currentTimeMillis();
        // Destroying the previous SDK banner first keeps at most one banner object per instance.
        if (null != bannerAd) {
            bannerAd.destroy();
        }
        AdParams.Builder adParams = new AdParams.Builder(adUnitId);
        // The SDK is asked to refresh the banner every 120 seconds; the loaded view arrives later
        // in bannerListener, not here.
        adParams.setRefreshIntervalSeconds(120);
        bannerAd = new UnifiedVivoBannerAd(activity, adParams.build(), bannerListener);
        bannerAd.loadAd();
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public void attachContainer() {
        HTMonitor.lastRequestTime = System.currentTimeMillis();
        // Adds the shared container to the window's decor view at the index the video ad gives, so
        // its stacking matches that ad's container.
        getDecorView(activity).addView(AdManager.getInstance().getBannerContainer(activity), AdManager.getInstance().getVideoAd().getContainerIndex(), params);
    }

    private ViewGroup getDecorView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Override
    public void close() {
        HTMonitor.lastRequestTime = System.currentTimeMillis();
        // Detaches the container from the window, then drops the view and destroys the ad. This
        // leaves attachContainer() able to re-add the container later.
        if (null != AdManager.getInstance().getBannerContainer(activity).getParent()) {
            ((ViewGroup) AdManager.getInstance().getBannerContainer(activity).getParent()).removeView(AdManager.getInstance().getBannerContainer(activity));
        }
        if (null != bannerView) {
            bannerView = null;
        }
        // Clearing the field means a later show() has nothing left to destroy.
        if (null != bannerAd) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    public void destroy() {
        // The activity reference is cleared before the initialized check, so it is released even
        // for an instance that never loaded.
        activity = null;
        if (!initialized) {
            return;
        }
        if (null != bannerView) {
            bannerView = null;
        }
        // Unlike close(), this neither detaches the container nor clears the ad field after
        // destroying it.
        if (null != bannerAd) {
            bannerAd.destroy();
        }
    }

    @Override
    public boolean init() {
        // Each call rebuilds the listener and params from the current configuration and re-derives
        // initialized.
        initBanner();
        return initialized;
    }

    /**
     * banner广告加载监听
     */
    private void initBanner() {
        // Read before the listener is built; any value other than TOP places the banner at the
        // bottom.
        String position = AdConfigHolder.adConfig.getVerticalPosition();
        bannerListener = new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(@NonNull View view) {
                AdLog.logDebugWithTag(TAG, VivoBannerAd.this.adType + " load success, adUnitId=" + VivoBannerAd.this.adUnitId);
                // With ads globally disabled the loaded view is dropped and the container is left
                // as it was.
                if (!AdManager.adsEnabled) {
                    return;
                }
                bannerView = view;
                FrameLayout bannerContainer = AdManager.getInstance().getBannerContainer(VivoBannerAd.this.activity).findViewById(ResourceIds.ViewIds.com_ht_adsdk_banner_container);
                // Clearing the inner container removes whatever view the native banner or an
                // earlier load put there, since both use it.
                bannerContainer.removeAllViews();
                // Alpha is reset to fully opaque because the native banner sets its own configured
                // alpha on the same container.
                bannerContainer.setAlpha(1f);
                bannerContainer.addView(view);
                if (AdManager.getInstance().getBannerContainer(VivoBannerAd.this.activity).getParent() == null) {
                    VivoBannerAd.this.attachContainer();
                }
                // Sizing happens after attaching, on whatever layout params the container then
                // holds, so a container attached earlier is resized to this banner's pixel width
                // and height.
                AdManager.getInstance().getBannerContainer(VivoBannerAd.this.activity).getLayoutParams().width = width;
                AdManager.getInstance().getBannerContainer(VivoBannerAd.this.activity).getLayoutParams().height = height;
                // This banner hides the container's close button, while the native banner makes it
                // visible.
                AdManager.getInstance().getBannerContainer(VivoBannerAd.this.activity).findViewById(ResourceIds.ViewIds.com_ht_adsdk_banner_close).setVisibility(View.GONE);
            }

            @Override
            public void onAdShow() {
                AdLog.logDebugWithTag(TAG, VivoBannerAd.this.adType + " show");
                AdTracker.getInstance().trackAdShow(VivoBannerAd.this.activity, VivoBannerAd.this.adType, adUnitId, null, new AdTracker.OnTrackResultListener() {
                    @Override
                    public void onResult(String resultCode) {
                        // Stored before the check, so reportStatus() posts even a "0" result.
                        VivoBannerAd.this.resultCode = resultCode;
                        if (resultCode != null && !resultCode.equals("0")) {
                            HTMonitor.lastResultTime = System.currentTimeMillis();
                            // Any non-null result other than "0" schedules a handler message: code
                            // 44 for the BANNER type and 51 otherwise, delayed by timeCoolDown for
                            // result "3" and by timeDelay for every other result.
                            HTHandler.getInstance().send(AdTypes.AdType.BANNER.equals(VivoBannerAd.this.adType) ? 44 : 51,
                                    "3".equals(VivoBannerAd.this.resultCode) ? AdConfigHolder.timeCoolDown : AdConfigHolder.timeDelay);
                        }
                    }
                });
            }

            @Override
            public void onAdClick() {
                // The container is closed before the click is tracked, and close() also destroys
                // the SDK banner.
                close();
                AdTracker.getInstance().trackAdClick(VivoBannerAd.this.activity, VivoBannerAd.this.adType, adUnitId, null);
            }

            @Override
            public void onAdClose() {
                close();
            }

            @Override
            public void onAdFailed(@NonNull VivoAdError adError) {
                AdLog.logDebugWithTag(TAG, VivoBannerAd.this.adType + " load failed, code=" + adError.getCode() + ", msg=" + adError.getMsg());
                // Moves the last request time back by 120000 ms, the same span as the refresh
                // interval set in show().
                HTMonitor.lastRequestTime -= 120000L;
            }
        };
        // Gravity and margins set below go into these params, which attachContainer() uses.
        params = new FrameLayout.LayoutParams(this.width, this.height);
        String alignment = AdConfigHolder.adConfig.getAlignment();
        // Margins are halved and run through dp2px like the sizes, so a margin of 20 is passed to
        // dp2px as 10.
        Integer margin = AdConfigHolder.adConfig.getMargin();
        int position_horizontal;
        int position_vertical = position.equals(Vertical.TOP.name()) ? Gravity.TOP : Gravity.BOTTOM;
        if (alignment.equals(Horizontal.LEFT.name())) {
            position_horizontal = Gravity.START;
            if (margin > 0) {
                params.leftMargin = DensityUtils.dp2px(activity, margin.floatValue() / 2);
            }
        } else if (alignment.equals(Horizontal.RIGHT.name())) {
            position_horizontal = Gravity.END;
            if (margin > 0) {
                params.rightMargin = DensityUtils.dp2px(activity, margin.floatValue() / 2);
            }
        } else {
            // With centered alignment, a positive margin becomes a left margin. Zero or a negative
            // value becomes a right margin of its absolute size, so -20 gives dp2px of 10 and 0
            // gives dp2px of 0.
            position_horizontal = Gravity.CENTER_HORIZONTAL;
            if (margin > 0) {
                params.leftMargin = DensityUtils.dp2px(activity, margin.floatValue() / 2);
            } else {
                params.rightMargin = DensityUtils.dp2px(activity, Math.abs(margin.floatValue()) / 2);
            }
        }
        // Combines both axes; for example TOP with LEFT gives TOP | START.
        params.gravity = position_vertical | position_horizontal;
        // An empty id leaves initialized false, so show() does nothing; the params above are still
        // built, as the native banner places the shared container through attachContainer().
        if (TextUtils.isEmpty(adUnitId)) {
            initialized = false;
            return;
        }
        initialized = true;
    }

}
