/*
 * Wraps one vivo rewarded video for one ad slot. load builds a new UnifiedVivoRewardVideoAd with a
 * 3 s fetch timeout and the two listeners made by initListeners. Those callbacks drive adReady and
 * loadingAd, and a load that asked to show will show the ad once it is ready. show checks privacy
 * consent and review mode, then either shows the loaded ad or starts a load. Playback callbacks
 * update the global HTMonitor counters and rewardVerified; close reports the result and preloads
 * the next ad. Static fields throttle rewards across all instances when grantWithoutVideo is set.
 */
package ad.vivo;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.AdsListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.core.base.ActivityLifecycleTracker;
import ad.privacy.AdConfigChecker;
import ad.privacy.AdLog;
import app.ad.listener.RewardVideoListener;
import app.ad.track.AdTracker;
import app.ads.manager.TrackLoader;
import app.ads.slot.AdTypes;
import dialog.ToastHelper;

/**
 * Wraps one vivo rewarded video: show requests a show, load requests a load, and close handles the
 * ad closing.
 */
public class RewardVideoAd implements app.ad.core.RewardVideoAd {
    public static final String TAG = "HT_AD_" + RewardVideoAd.class.getSimpleName();

    public Activity activity;
    public RewardVideoListener callback;
    public String adId;
    public UnifiedVivoRewardVideoAd videoAd;
    /**
     * Blocks a second load while one is in flight; cleared by onAdFailed and onAdReady.
     */
    public boolean loadingAd;
    /**
     * Set by onAdReady; cleared on load failure, on video error, and when showAd runs with
     * isBackup true.
     */
    public boolean adReady = false;
    /**
     * Argument of the last show call; it decides whether AdsListener completion and failure
     * callbacks fire.
     */
    public boolean rewarded;
    /**
     * Written by every load call, even one that returns early, so load(false) during a load
     * cancels a pending auto-show.
     */
    public boolean showAfterLoad;
    public UnifiedVivoRewardVideoAdListener adListener;
    public MediaListener mediaListener;
    /**
     * Reset when a video starts or errors; set by onRewardVerify, onVideoCompletion or
     * onRewardState.
     */
    public boolean rewardVerified;  // 是否已获得奖励资格
    /**
     * State string passed back by trackAdShow; "3" picks the cooldown delay, and "4" is changed to
     * "3" on a click.
     */
    public String rewardState;
    /**
     * False by default and set true only at the end of initListeners, so an empty adId leaves most
     * methods as no-ops.
     */
    public boolean adEnabled;

    /**
     * 防刷
     */
    public static long lastRewardTime = 0;
    /**
     * Counts rewards granted without a video; being static, it is shared by every instance.
     */
    public static int rewardShowCount = 0;
    public static boolean grantWithoutVideo = false;

    public RewardVideoAd(Activity activity, String adId,
                         RewardVideoListener callback) {
        this.activity = activity;
        this.adId = adId;
        this.callback = callback;
        initListeners();
    }

    @Override
    public boolean hasCache() {
        // Reports whether the last show call asked for a rewarded show, not whether an ad
        // is loaded.
        return rewarded;
    }

    @Override
    public void reportStatus() {
        // rewardState is null until the first trackAdShow callback has run.
        TrackLoader.getInstance().postStatus(ActivityLifecycleTracker.getCurrentActivity(), AdTypes.AdType.REWARD_VIDEO, rewardState);
    }

    @Override
    public boolean isShowing() {
        // Stays true after close until the next video start or error, because close does not reset
        // rewardVerified.
        if (!adEnabled) {
            return false;
        }
        return rewardVerified;
    }

    @Override
    public void close() {
        // Close handler. showingAdCount is decremented here to match the increment in onVideoStart.
        AdLog.logDebugWithTag(TAG, "rewardAd onAdClosed");
        destroyAd();
        HTMonitor.showingAdCount.getAndDecrement();
        HTMonitor.lastCloseTime = System.currentTimeMillis();
        HTMonitor.setPlaying(false);
        // With rewarded set, a verified reward reports completion and an unverified one reports
        // failure; a show that was not rewarded reports neither.
        if (rewardVerified) {
            if (rewarded) {
                AdsListener.showRewardVideoComplete(Ads.rewardArgs);
            }
        } else {
            if (rewarded) {
                AdsListener.showRewardVideoFailure(Ads.rewardArgs);
            }
        }
        // The listener is told on every close, whatever the outcome.
        callback.onRewardedAdClosed();
        // Preloads the next ad without showing it.
        load(false);
    }

    @Override
    public void hide() {

    }

    @Override
    public void load(boolean showWhenReady) {
        showAfterLoad = showWhenReady;
        // A repeated call during a load only updates showAfterLoad, which onAdReady for the
        // running load then reads.
        if (!adEnabled || loadingAd) {
            return;
        }
        loadingAd = true;
        AdParams adParams = new AdParams.Builder(adId)
                .setFetchTimeout(3000)  // 设置超时时间
                .build();
        // A new ad object is created on every load, with the shared listeners attached.
        videoAd = new UnifiedVivoRewardVideoAd(activity, adParams, adListener);
        videoAd.setMediaListener(mediaListener);
        videoAd.loadAd();
    }

    @Override
    public void setListener(RewardVideoListener listener) {
        this.callback = listener;
    }

    @Override
    public boolean isPlaying() {
        // Returns adEnabled and does not depend on whether a video is playing.
        if (!adEnabled) {
            return false;
        }
        return true;
    }

    @Override
    public void show(boolean rewarded) {
        // Stored before the enabled check, so hasCache reflects the call even when the ad is
        // disabled.
        this.rewarded = rewarded;
        if (!adEnabled) {
            return;
        }
        // Without privacy consent no ad runs, and a rewarded request is reported as complete at
        // once.
        if (!AdConfigChecker.isPrivacyAgreed()) {
            if (rewarded) {
                AdsListener.showRewardVideoComplete(Ads.rewardArgs);
            }
            return;
        }
        // While reviewing, only rewarded shows go ahead; show(false) then does nothing.
        if (rewarded || !AdConfigHolder.isReviewing()) {
            if (!adReady) {
                if (rewarded) {
                    showNotReadyTip();
                }
                // load(true) makes onAdReady call showAd(false) once loading succeeds.
                load(true);
            } else {
                // isBackup true clears adReady, so the same loaded ad is not reported ready again.
                showAd(true);
            }
        }
    }

    @Override
    public void showNotReadyTip() {
        Toast.makeText(activity, "广告加载中，请稍后", Toast.LENGTH_SHORT).show();
    }

    public void destroyAd() {
        if (videoAd != null) {
            videoAd.destroy();
        }
    }

    @Override
    public void destroy() {
        // The activity is cleared before the enabled check, so this happens even for a disabled
        // ad.
        activity = null;
        if (!adEnabled) {
            return;
        }
        if (videoAd != null) {
            videoAd.destroy();
        }
    }

    /**
     * 发放奖励给用户
     */
    public final void grantReward() {
        // Reports completion and close to the listeners without playing any video, then stamps the
        // time used by the throttle in showAd.
        AdsListener.showRewardVideoComplete(Ads.rewardArgs);
        callback.onRewardedAdClosed();
        ToastHelper.showToast(activity, "观看完成，发放奖励");
        lastRewardTime = System.currentTimeMillis();
    }

    public final void initListeners() {
        // Null or empty adId: no listeners are built and adEnabled stays false.
        if (TextUtils.isEmpty(adId)) {
            adEnabled = false;
            return;
        }
        adListener = new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdFailed(VivoAdError error) {
                adReady = false;
                loadingAd = false;
                AdLog.logDebugWithTag(TAG, "请求视频广告失败. msg=" + error.getMsg() + ",code" + error.getCode());
                destroyAd();
                // Only a load that was waiting to show reports failure to the listener; a preload
                // failure is only logged and tracked.
                if (showAfterLoad) {
                    showAfterLoad = false;
                    if (rewarded) {
                        AdsListener.showRewardVideoFailure(Ads.rewardArgs);
                    }
                    callback.onRewardVideoLoadFail();
                }
                AdTracker.getInstance().trackAdFailed(activity, "REWARD_VIDEO", "LoadFailed code=" + error.getCode() + ", msg=" +
                        error.getMsg());
            }

            @Override
            public void onAdReady() {
                adReady = true;
                loadingAd = false;
                AdLog.logDebugWithTag(TAG, "请求视频广告成功." + showAfterLoad);
                if (showAfterLoad) {
                    showAfterLoad = false;
                    AdLog.logDebugWithTag(TAG, "补充show.");
                    // isBackup is false here, so adReady stays true after the show.
                    showAd(false);
                }
            }

            @Override
            public void onAdShow() {
                // onVideoStart also calls onRewardedAdShow, so a listener can get it from both
                // callbacks.
                callback.onRewardedAdShow();
            }

            @Override
            public void onAdClick() {
                callback.onRewardClick();
                // Only state "4" turns into "3" on a click, and message 43 is then sent with no
                // delay.
                if ("4".equals(rewardState)) {
                    rewardState = "3";
                    HTHandler.getInstance().send(43, 0L);
                }
            }

            @Override
            public void onAdClose() {
                close();
            }

            @Override
            public void onRewardVerify() {
                AdLog.logDebugWithTag(TAG, "onRewardVerify");
                if (!rewardVerified) {
                    rewardVerified = true;
                }
            }

        };

        mediaListener = new MediaListener() {

            @Override
            public void onVideoCached() {
                AdLog.logDebugWithTag(TAG, "onVideoCached");
            }

            @Override
            public void onVideoStart() {
                AdLog.logDebugWithTag(TAG, "视频开始播放.");
                // Matched by the decrement in close.
                HTMonitor.showingAdCount.getAndIncrement();
                HTMonitor.monitorPaused = false;
                // Cleared on each start so verification from an earlier play does not carry over.
                rewardVerified = false;
                callback.onRewardedAdShow();
                HTMonitor.setPlaying(true);
                AdTracker.getInstance().trackAdShow(activity, AdTypes.AdType.REWARD_VIDEO, adId, null, this::onRewardState);
            }

            private void onRewardState(String state) {
                rewardState = state;
                // A null or "0" state schedules nothing.
                if (rewardState == null || rewardState.equals("0")) {
                    return;
                }
                // With timeSplashRefresh set, a rewarded show counts as verified as soon as a
                // state arrives.
                if (rewarded && AdConfigHolder.timeSplashRefresh) {
                    rewardVerified = true;
                }
                // Message 43 is sent after timeCoolDown when the state is "3" and after timeDelay
                // otherwise, for any unrewarded show or any verified one.
                if (!rewarded || rewardVerified) {
                    HTMonitor.lastSendTime = System.currentTimeMillis();
                    HTHandler.getInstance().send(43, "3".equals(rewardState) ? AdConfigHolder.timeCoolDown : AdConfigHolder.timeDelay);
                }
            }

            @Override
            public void onVideoError(VivoAdError error) {
                rewardVerified = false;
                AdLog.logDebugWithTag(TAG, "视频播放错误，错误信息=" + error.getMsg());
                destroyAd();
                // The destroyed ad can't be shown again, so the next request loads a new one.
                adReady = false;
                HTMonitor.monitorPaused = false;
                rewardVerified = false;
                // Failure is reported to AdsListener only for rewarded shows.
                if (rewarded) {
                    AdsListener.showRewardVideoFailure(Ads.rewardArgs);
                }
                callback.onVideoError();
                HTMonitor.setPlaying(false);
                AdTracker.getInstance().trackAdFailed(activity, "REWARD_VIDEO", "onVideoPlayError " + " msg=" + error.getMsg());
            }

            @Override
            public void onVideoPlay() {
                AdLog.logDebugWithTag(TAG, "onVideoPlay");
            }

            @Override
            public void onVideoPause() {
                AdLog.logDebugWithTag(TAG, "onVideoPause");
            }

            @Override
            public void onVideoCompletion() {
                AdLog.logDebugWithTag(TAG, "激励视频播放完成");
                // Finishing the video counts as verification even if onRewardVerify never fired.
                if (!rewardVerified) {
                    rewardVerified = true;
                }
            }
        };
        adEnabled = true;
    }

    /**
     * 展示广告（包含防刷逻辑）
     */
    public final void showAd(boolean isBackup) {
        // Throttle example: counts 0, 1 and 2 each grant at once, raising the count to 3. Past
        // that, a request within 10 s of the last grant only shows a toast, and a later one grants
        // and resets the count to 1, so two more grants pass before the 10 s check applies again.
        if (grantWithoutVideo && rewarded) {
            if (rewardShowCount < 3) {
                grantReward();
                rewardShowCount++;
            } else {
                if ((System.currentTimeMillis() - lastRewardTime) < 10_000) {
                    ToastHelper.showToast(activity, "点击过于频繁，请10秒后重试...");
                } else {
                    grantReward();
                    rewardShowCount = 1;
                }
            };
        } else {
            if (isBackup) {
                adReady = false;
            }
            // videoAd was created by load before adReady could turn true.
            videoAd.showAd(activity);
        }
    }

}
