/*
 * Shows native express ads from a comma-separated list of ad unit ids as an overlay on the
 * activity's decor view, either as a plain positioned banner or as a centred dialog that pauses
 * the game. The constructor sets up the SDK listeners and starts a preload. show or showCentered
 * then call load(true), which shows an ad that is already loaded or requests one and shows it from
 * onAdReady. The overlay goes away through resetPatch, which resumes the game if it was paused and
 * preloads the next ad. Four flags are read and written together by load, the callbacks, showPatch
 * and resetPatch: adReady, patchShown, loadingInProgress and showOnReady.
 */
package ad.vivo;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.adsdk.ResourceIds;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.PositionOptions;
import com.ht.adsdk.core.model.Position;
import com.ht.adsdk.ya.Ads;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import app.ads.slot.AdTypes;

import app.ad.listener.NativePatchAdListener;
import app.ad.listener.NativeAdListener;

import app.ad.track.AdTracker;
import ad.privacy.AdLog;
import ad.privacy.DensityUtils;

public class NativePatchAd implements app.ad.core.NativeAd {
    public static final String TAG  = "HT_AD_" + NativePatchAd.class.getSimpleName();
    public Activity activity;
    public String[] adUnitIds;
    public VivoNativeExpressView expressView;
    public NativeAdListener patchListener;
    public UnifiedVivoNativeExpressAd nativeAd;
    public AdParams.Builder adParamsBuilder;
    public UnifiedVivoNativeExpressAdListener adListener;
    public MediaListener mediaListener;
    /**
     * True from onAdReady until showPatch consumes the loaded view.
     */
    public boolean adReady = false;
    /**
     * True while the overlay is attached to the decor view; load and showPatch do nothing while it
     * is set.
     */
    public boolean patchShown = false;
    public boolean initialized;
    public NativePatchAdListener callback;
    public Position position;
    public boolean pausesGame;
    public FrameLayout.LayoutParams layoutParams;
    public LinearLayout patchView;
    /**
     * Set while an SDK request is outstanding and cleared by onAdReady or onAdFailed, so only one
     * request runs at a time.
     */
    public boolean loadingInProgress = false;
    /**
     * Read by onAdReady to decide whether a finished load is shown at once or only kept ready.
     */
    public boolean showOnReady = false;
    /**
     * Starts at -1 so the first load uses index 0; the same index is later reported by onAdShow
     * and onAdClick for tracking.
     */
    public int adIndex = -1;

    /**
     * If the id string is null or empty, adUnitIds stays null and initAds returns before setting
     * initialized, so every public entry point then does nothing.
     */
    public NativePatchAd(Activity activity, String adUnitIds, NativeAdListener listener) {
        this.activity = activity;
        this.patchListener = listener;
        if (!TextUtils.isEmpty(adUnitIds)) {
            this.adUnitIds = adUnitIds.split(",");
        }
        initAds();
    }

    /**
     * Tears down the overlay and preloads again. The game listener hears of the close only when
     * this show paused the game. The showCentered callback is told the user declined.
     */
    private void onCloseClick(View view) {
        resetPatch();
        if (pausesGame) patchListener.onNativeAdClose();
        if (callback != null) callback.onPatchClose();
    }

    /**
     * Same teardown as the close button, but the showCentered callback gets onPatchConfirm, so the
     * caller can grant the reward.
     */
    private void onClaimClick(View view) {
        resetPatch();
        if (pausesGame) patchListener.onNativeAdClose();
        if (callback != null) callback.onPatchConfirm();
    }

    @Override
    public void close() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing showOnReady first makes the reload only preload, not pop up. resetPatch
                // reloads only when the overlay was up, so the load is requested here as well.
                showOnReady = false;
                resetPatch();
                load(false);
            }
        });
    }

    @Override
    public void showCentered(NativePatchAdListener listener) {
        if(!initialized) return;
        this.callback = listener;
        this.pausesGame = true;
        this.position = new Position(PositionOptions.Vertical.CENTER.name(), PositionOptions.Horizontal.CENTER.name(), 0, 0);
        applyPosition(position);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load(true);
            }
        });
    }

    @Override
    public void show(Position position, boolean pauseGame) {
        AdLog.logDebugWithTag(TAG,"showPatchAdOnNative isInitial = " + initialized);
        if(!initialized) return;
        AdLog.logDebugWithTag(TAG,"showPatchAdOnNative2");
        // A previous showCentered callback must not receive events for a plain show.
        this.callback = null;
        this.position = position;
        this.pausesGame = pauseGame;
        applyPosition(position);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load(true);
            }
        });
    }

    /**
     * The load-or-show request: true means show as soon as an ad is ready, false means only
     * preload.
     */
    @Override
    public void load(boolean showWhenReady) {
        AdLog.logDebugWithTag(TAG, "loadNativeAd");
        if(!initialized) return;
        showOnReady = showWhenReady;
        //避免重复加载
        if (loadingInProgress || patchShown) return;
        //如果没准备好，到这就结束了
        if (!adReady) {
            loadingInProgress = true;
            // Cycles through the units in order: with three ids, successive loads use 0, 1, 2, 0
            // again.
            if(++adIndex>=adUnitIds.length) adIndex = 0;
            adParamsBuilder = new AdParams.Builder(adUnitIds[adIndex]);
            // Failures are not retried here; the next load call loads the following unit.
            adParamsBuilder.setVideoPolicy(1);
            adParamsBuilder.setNativeExpressWidth(200);
            // The result arrives asynchronously in adListener; this call returns without showing
            // anything.
            nativeAd = new UnifiedVivoNativeExpressAd(activity, adParamsBuilder.build(), adListener);
            nativeAd.loadAd();
            return;
        }
        // An ad that is already loaded is shown only for a show request; a preload call leaves it
        // ready.
        if(showWhenReady) showPatch();
    }


    /**
     * Builds the SDK callbacks shared by every load and the layout params that applyPosition fills
     * in.
     */
    public final void initAds() {
        if (adUnitIds == null||adUnitIds.length==0) return;
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adListener = new UnifiedVivoNativeExpressAdListener() {
            /**
             * 原生模板广告加载成功的回调
             * @param nativeExpressView 当前广告view
             */
            @Override
            public void onAdReady(final VivoNativeExpressView nativeExpressView) {
                AdLog.logDebugWithTag(TAG, "onAdReady................");
                loadingInProgress = false;
                if (expressView != null) {
                    expressView.destroy();
                }
                expressView = nativeExpressView;

                adReady = true;
                if(showOnReady) showPatch();
            }

            @Override
            public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                AdLog.logDebugWithTag(TAG, "onAdClose");
                hidePatch();
            }

            /**
             * 原生广告加载失败的回调
             * @param error 广告失败理由
             */
            @Override
            public void onAdFailed(VivoAdError error) {
                loadingInProgress = false;
                // A load that fails after destroy has no activity left to report to.
                if (!initialized) return;
                AdLog.logDebugWithTag(TAG, "onAdFailed:code=" + error.getCode() + ",msg=" + error.getMsg());
                hidePatch();
                if(callback != null) callback.onPatchFail();
                AdTracker.getInstance().trackAdFailed(activity, "NATIVE_EXPRESS", "LoadFailed code=" + error.getCode() + ", msg=" + error.getMsg());
            }

            @Override
            public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                AdLog.logDebugWithTag(TAG, "onAdShow");
                patchListener.onNativeAdShow();
                if(callback != null) callback.onPatchShow();
                AdTracker.getInstance().trackAdShow(activity,
                        AdTypes.AdType.DRAW,
                        adUnitIds[adIndex],
                        null,
                        code->{});
            }

            @Override
            public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                AdLog.logDebugWithTag(TAG, "onAdClick");
                hidePatch();
                patchListener.onNativeAdClick();
                AdTracker.getInstance().trackAdClick(activity,
                        AdTypes.AdType.DRAW, adUnitIds[adIndex], null);
            }
        };

        // Attached to the express view in showPatch. Only a video error changes state; the other
        // callbacks just log.
        mediaListener = new MediaListener() {

            /**
             * 视频缓存完成
             */
            @Override
            public void onVideoCached() {
                AdLog.logDebugWithTag(TAG, "onVideoCached................");
            }

            /**
             * 视频播放完毕
             */
            @Override
            public void onVideoCompletion() {
                AdLog.logDebugWithTag(TAG, "onVideoCompletion................");
            }

            /**
             * 视频播放错误
             * @param videoAdError 错误信息
             */
            @Override
            public void onVideoError(VivoAdError videoAdError) {
                AdTracker.getInstance().trackAdFailed(activity, "NATIVE_EXPRESS", "onRenderFailed code=" + videoAdError.getCode() + ", msg=" + videoAdError.getMsg());
                AdLog.logDebugWithTag(TAG, "onRenderFailed");
                hidePatch();
                if (callback != null) callback.onPatchFail();
            }

            /**
             * 视频暂停
             */
            @Override
            public void onVideoPause() {
                AdLog.logDebugWithTag(TAG, "onVideoPause................");
            }

            /**
             * 视频播放中
             */
            @Override
            public void onVideoPlay() {
                AdLog.logDebugWithTag(TAG, "onVideoPlay................");
            }

            /**
             * 视频开始播放
             */
            @Override
            public void onVideoStart() {
                AdLog.logDebugWithTag(TAG, "onVideoStart................");
            }
        };
        // Must be set before load(false), which returns early while not initialized; this
        // starts the first preload.
        initialized = true;
        load(false);
    }


    /**
     * Hides the ad area and destroys its view. For a non-pausing banner the whole overlay is
     * removed at once. For a paused dialog the dimmed layout with its buttons stays, so the user
     * still closes it explicitly.
     */
    public final void hidePatch() {
        if (patchView != null) {
            FrameLayout adView = patchView.findViewById(ResourceIds.ViewIds.patch_ad_view);
            adView.setVisibility(View.INVISIBLE);
        }
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
        if(!pausesGame) {
            resetPatch();
        }
    }

    /**
     * Does nothing unless an overlay is up. It resumes the game when this show paused it, detaches
     * and empties the inflated layout, releases the express view, then preloads the next ad.
     */
    public final void resetPatch() {
        if (!patchShown) return;
        if (pausesGame) {
            try {
                // Errors from the game bridge are only logged, so teardown always continues.
                Ads.gameResume();
            } catch (Throwable e) {
                AdLog.logErrorWithTag(TAG, "gameResume");
            }
        }

        if (patchView != null) {
            if (patchView.getParent() != null) {
                ViewGroup parent = (ViewGroup) patchView.getParent();
                parent.removeView(patchView);
            }
            patchView.removeAllViews();
            patchView = null;
        }

        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
        patchShown = false;
        // Starts the next preload; load itself returns early once destroy has cleared initialized.
        load(false);
    }

    public final ViewGroup getDecorView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Needs expressView to hold a loaded ad; it is called from load or onAdReady only after
     * adReady was set.
     */
    public void showPatch() {
        if (patchShown) return;
        if (initialized) {
            patchView = (LinearLayout) LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.com_ht_adsdk_layout_native_patch, null);
            LinearLayout linearLayout = patchView.findViewById(ResourceIds.ViewIds.patch_linear_layout);
            ImageView btnClose = patchView.findViewById(ResourceIds.ViewIds.btn_rest_close);
            ImageView btnClaim = patchView.findViewById(ResourceIds.ViewIds.btn_claim);
            TextView tvContent = patchView.findViewById(ResourceIds.ViewIds.patch_content);
            TextView tvTitle = patchView.findViewById(ResourceIds.ViewIds.patch_title);
            btnClose.setOnClickListener(this::onCloseClick);
            btnClaim.setOnClickListener(this::onClaimClick);
            if (Ads.patchTitle != null) {
                tvTitle.setText(Ads.patchTitle);
            }
            if (Ads.patchContent != null) {
                tvContent.setText(Ads.patchContent);
            }
            FrameLayout rewardBar = patchView.findViewById(ResourceIds.ViewIds.patch_reward);
            FrameLayout adView = patchView.findViewById(ResourceIds.ViewIds.patch_ad_view);

            // The paused-game dialog gets a clickable full layout, so touches are consumed and do
            // not reach the game underneath. It also shows the reward bar and dims the screen
            // behind.
            if (this.pausesGame) {
                linearLayout.setClickable(true);
                rewardBar.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rewardBar.getLayoutParams();
                // The reward bar is offset 120 px below the ad in portrait, or 120 px to its right
                // in landscape, matching the layout orientation chosen.
                if(AdConfigHolder.adConfig.getOrientation().equals(Configuration.ORIENTATION_PORTRAIT)){
                    params.setMargins(0,120,0,0);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                }else{
                    params.setMargins(120,0,0,0);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
                // 0x99 alpha gives about 60% opaque black behind the dialog.
                linearLayout.setBackgroundColor(Color.parseColor("#99000000"));
                rewardBar.setLayoutParams(params);
            }else{
                // For a plain banner the reward bar is dropped and the ad container fills the
                // inflated layout.
                rewardBar.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams =adView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            expressView.setMediaListener(mediaListener);

            // layoutParams carries the gravity and margins computed by applyPosition for this
            // show.
            adView.addView(expressView, layoutParams);

            ViewGroup decorView = getDecorView(activity);
            decorView.setVisibility(View.VISIBLE);
            decorView.addView(patchView);

            patchShown = true;
            if (pausesGame) {
                try {
                    Ads.gamePause();
                } catch (Throwable t) {
                    AdLog.logErrorWithTag(TAG, "gamePause error");
                }
            }
        }
        // The loaded ad is consumed here in every case, so the next load requests a fresh one.
        adReady = false;
    }

    /**
     * Fills the shared layoutParams from a Position: gravity from its pos and align names, and
     * margins from marginTop and marginLeft halved and then converted from dp to px. Any pos or
     * align value that is not TOP, BOTTOM, LEFT or RIGHT falls into the centred branches.
     */
    public void applyPosition(Position position) {
        int gravity = Gravity.CENTER;
        // The params are shared by every show, so margins of an earlier position are cleared.
        layoutParams.setMargins(0, 0, 0, 0);

        if (position.pos.equals(PositionOptions.Vertical.TOP.name())) {
            gravity = Gravity.TOP;
            // Only positive margins apply at TOP or BOTTOM. For example, marginTop 40 gives
            // dpToPx(20) from the top edge.
            if(position.marginTop>0) layoutParams.topMargin = DensityUtils.dpToPx(activity, position.marginTop / 2f);
        } else if (position.pos.equals(PositionOptions.Vertical.BOTTOM.name())) {
            gravity = Gravity.BOTTOM;
            if(position.marginTop>0) layoutParams.bottomMargin = DensityUtils.dpToPx(activity, position.marginTop / 2f);
        } else {
            gravity = Gravity.CENTER_VERTICAL;
            // When centred, the sign picks the side: marginTop 30 gives a topMargin of dpToPx(15),
            // while -30 gives a bottomMargin of dpToPx(15).
            if(position.marginTop>0) {
                layoutParams.topMargin = DensityUtils.dpToPx(activity, position.marginTop / 2f);
            }else if(position.marginTop<0){
                layoutParams.bottomMargin = DensityUtils.dpToPx(activity, Math.abs((float) position.marginTop) / 2f);
            }
        }
        if (position.align.equals(PositionOptions.Horizontal.LEFT.name())) {
            // The vertical and horizontal gravity bits are ORed together, e.g. TOP | LEFT for a
            // top-left corner.
            gravity |= Gravity.LEFT;
            if(position.marginLeft>0) layoutParams.leftMargin = DensityUtils.dpToPx(activity, position.marginLeft / 2f);
        } else if (position.align.equals(PositionOptions.Horizontal.RIGHT.name())) {
            gravity |= Gravity.RIGHT;
            if(position.marginLeft>0)layoutParams.rightMargin = DensityUtils.dpToPx(activity, position.marginLeft / 2f);
        } else {
            gravity |= Gravity.CENTER_HORIZONTAL;
            // Same sign rule as the vertical centre case: positive pushes from the left, negative
            // from the right.
            if(position.marginLeft>0) {
                layoutParams.leftMargin = DensityUtils.dpToPx(activity, position.marginLeft / 2f);
            }else if(position.marginLeft<0){
                layoutParams.rightMargin = DensityUtils.dpToPx(activity, Math.abs((float) position.marginLeft) / 2f);
            }
        }
        layoutParams.gravity=gravity;
    }

    public void reserved() {

    }

    @Override
    public void destroy() {
        // Resumes the game and removes the overlay if it is up. Cleared first, so resetPatch starts
        // no new load and a load still in flight shows nothing when it arrives.
        initialized = false;
        resetPatch();
        if (expressView != null) {
            expressView.destroy();
            expressView = null;
        }
        activity = null;
    }
}
