/*
 * Base for an app's ad controller: it holds one field per ad slot, hooks lifecycle tracking into
 * the Application, and passes pause, resume and destroy on to whichever slots are non-null.
 * initAds(Application, ActivityAdListener) has to run first, because it sets the application field
 * that canInitAds, doInit and onAppTerminate dereference, and it registers an
 * ActivityLifecycleTracker built from the subclass's listeners. initSdk goes through initInternal
 * to doInit, which loads config and starts UMConfigure between the AdPrefs start and finish marks.
 * onActivityStarted starts a repeating timer whose ticks reach the subclass's onTimerTick, and
 * onActivityDestroy stops that timer.
 */
package ad.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ht.adsdk.core.config.AdConfig;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.music.BgMusicManager;
import com.umeng.commonsdk.UMConfigure;

import java.util.Timer;
import java.util.TimerTask;

import app.ad.core.BannerAd;
import app.ad.core.SplashAd;
import app.ad.core.InterstitialAd;
import app.ad.core.RewardAd;
import app.ad.core.VideoAd;
import app.ad.core.NativeAd;
import app.ad.core.FullScreenVideoAd;
import app.ad.core.AdHolder;
import app.ad.core.RewardVideoAd;
import app.ad.core.InterstitialFullAd;
import app.ad.core.AdUnit;

import app.ad.listener.ActivityAdListener;

import ad.privacy.AdLog;
import ad.privacy.AdPrefs;
import ad.privacy.AdConfigChecker;
import ad.privacy.AdPrivacyUtil;
import app.ad.track.AdTracker;

public abstract class AdBaseController {

    public static final String TAG = "" + AdBaseController.class.getSimpleName();

    /**
     * Null until initAds(Application, ActivityAdListener) runs; several methods below dereference
     * it without a null check.
     */
    public Application application;
    public ActivityAdListener adListener;
    public ActivityLifecycleTracker lifecycleTracker;

    public SplashAd splashAd;
    public BannerAd bannerAd;
    public NativeAd nativeAd;
    public NativeAd nativeAd2;
    public VideoAd videoAd;
    public RewardAd rewardAd;
    public RewardAd rewardAd2;
    public RewardVideoAd rewardVideoAd;
    public FullScreenVideoAd fullScreenVideoAd;
    public FullScreenVideoAd fullScreenVideoAd2;
    public BannerAd bannerAd2;
    public InterstitialAd interstitialAd;
    public InterstitialAd interstitialAd2;
    public InterstitialFullAd interstitialFullAd;

    public AdHolder adHolder;
    public AdUnit adUnit;

    /**
     * Records whether privacy was accepted at the moment initAds(Application, ...) ran; nothing
     * else in this class updates it.
     */
    public boolean initialized;

    public Timer timer;
    public TimerTask timerTask;

    public InterstitialFullAd getInterstitialFullAd() {
        return interstitialFullAd;
    }

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    /**
     * Returns the second native slot, nativeAd2, not nativeAd.
     */
    public NativeAd getPatchNativeAd() {
        return nativeAd2;
    }

    public SplashAd getSplashAd() {
        return splashAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public RewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public void onAppCreate(Application application) {
        AdConfigHolder.readMetaData(application);
    }

    /**
     * Returns false when ads are disabled, or when AdPrefs reports a restricted launch and the
     * channel equals the first listed name or starts with the second. Any other channel passes
     * even on a restricted launch.
     */
    public boolean canInitAds() {
        if (!AdConfigChecker.isAdEnabled()) {
            return false;
        }
        if (AdPrefs.isRestrictedLaunch(application.getApplicationContext()) && ("toutiao".equals(AdConfigHolder.channel) || AdConfigHolder.channel.startsWith("bytedance"))) {
            AdLog.logDebug("ad not init, channel: " + AdConfigHolder.channel);
            return false;
        }
        return true;
    }

    public void startTimer() {
        // A timer still running from an earlier start is replaced, not left ticking beside it.
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                onTimerTick();
            }
        };
        // The first tick comes after 5000 ms and then every 5000 ms. run executes on the Timer's
        // own background thread, not the main thread.
        timer.schedule(timerTask, 5000, 5000);
    }

    /**
     * Cancels and nulls the task and the timer, so calling it twice, or before startTimer, does
     * nothing further.
     */
    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public abstract void onTimerTick();

    /**
     * Destroys each non-null slot listed below, then stops the timer and releases background
     * music. The fields keep their references after destroy.
     */
    public void onActivityDestroy(Activity activity) {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (bannerAd2 != null) {
            bannerAd2.destroy();
        }
        if (rewardAd2 != null) {
            rewardAd2.destroy();
        }
        if (rewardAd != null) {
            rewardAd.destroy();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
        if (adUnit != null) {
            adUnit.destroy();
        }
        if (adHolder != null) {
            adHolder.destroy();
        }
        if (interstitialFullAd != null) {
            interstitialFullAd.destroy();
        }
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.destroy();
        }
        if (fullScreenVideoAd2 != null) {
            fullScreenVideoAd2.destroy();
        }
        if (videoAd != null) {
            videoAd.destroy();
        }
        if (splashAd != null) {
            splashAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.destroy();
        }
        stopTimer();
        BgMusicManager.getInstance().release();
    }

    public ActivityAdListener getAdListener() {
        return adListener;
    }


    public BannerAd getBannerAd2() {
        return bannerAd2;
    }

    public AdUnit getAdUnit() {
        return adUnit;
    }

    public VideoAd getVideoAd() {
        return videoAd;
    }

    public InterstitialAd getInterstitialAd2() {
        return interstitialAd2;
    }

    public RewardAd getRewardAd() {
        return rewardAd;
    }

    public RewardAd getRewardAd2() {
        return rewardAd2;
    }


    public AdHolder getAdHolder() {
        return adHolder;
    }


    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }


    public FullScreenVideoAd getFullScreenVideoAd2() {
        return fullScreenVideoAd2;
    }

    /**
     * Always takes the multi-threaded path with config loading turned on.
     */
    public void initSdk(Context context) {
        initInternal(context, false);
    }

    public FullScreenVideoAd getFullScreenVideoAd() {
        return fullScreenVideoAd;
    }

    public void initInternal(Context context, boolean isSingleThread) {
        doInit(context, isSingleThread, true);
    }

    /**
     * markInitStarted and markInitFinished bracket the work, so an exception from loadConfig or
     * UMConfigure.init leaves the start mark without the finish mark. With initMobSec false,
     * UMConfigure.init uses whatever umengAppKey and channel AdConfigHolder already holds.
     */
    public void doInit(Context context, boolean isSingleThread, boolean initMobSec) {

        AdPrefs.markInitStarted(application.getApplicationContext());

        // Resets the same play-time start that ActivityLifecycleTracker resets after a long
        // absence.
        HTMonitor.playStartTime = System.currentTimeMillis();

        if (initMobSec) {
            AdConfigHolder.loadConfig(application.getApplicationContext(), isSingleThread);
        }

        UMConfigure.init(application.getApplicationContext(), AdConfigHolder.umengAppKey, AdConfigHolder.channel, UMConfigure.DEVICE_TYPE_PHONE, "");

        AdPrefs.markInitFinished(application.getApplicationContext());

    }

    public void initAds(Activity activity) {
        if (adListener != null) {
            adListener.onActivityCreated(activity);
        }
    }

    /**
     * True while a started activity is recorded. It turns false once an activity of the recorded
     * class stops, or once the recorded activity is collected.
     */
    public boolean isAppForeground() {
        return ActivityLifecycleTracker.getCurrentActivity() != null;
    }

    public AdConfig getAdConfig() {
        return AdConfigHolder.adConfig;
    }

    public void notifyActivityResumed(Activity activity) {
        if (adListener != null) {
            adListener.onActivityResumed(activity);
        }
    }

    /**
     * Each call restarts the timer through startTimer, so repeated starts replace the timer
     * instead of adding another one.
     */
    public void onActivityStarted(Activity activity) {
        if (!AdConfigChecker.isAdEnabled()) {
            return;
        }
        HTMonitor.startSession();
        startTimer();
        BgMusicManager.getInstance().init(activity);
    }

    /**
     * Only the full-screen video, video and interstitial slots are paused; the banner, reward and
     * native slots are left alone. onAdsResume mirrors the same set.
     */
    public void onAdsPause(Activity activity) {
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.pause();
        }
        if (fullScreenVideoAd2 != null) {
            fullScreenVideoAd2.pause();
        }
        if (videoAd != null) {
            videoAd.pause();
        }
        if (interstitialAd != null) {
            interstitialAd.pause();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.pause();
        }
        BgMusicManager.getInstance().pause();
    }

    public void onAdsResume(Activity activity) {
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.resume();
        }
        if (fullScreenVideoAd2 != null) {
            fullScreenVideoAd2.resume();
        }
        if (videoAd != null) {
            videoAd.resume();
        }
        if (interstitialAd != null) {
            interstitialAd.resume();
        }
        if (interstitialAd2 != null) {
            interstitialAd2.resume();
        }
        BgMusicManager.getInstance().resume();
    }

    public void notifyActivityPaused(Activity activity) {
        if (adListener != null) {
            adListener.onActivityPaused(activity);
        }
    }

    /**
     * The tracker copies AdConfigHolder.mainClassName as it is at this call into a final field, so
     * later changes to it are not seen. application is set before the callbacks are registered.
     */
    public void initAds(Application application, ActivityAdListener adListener) {
        this.application = application;
        this.adListener = adListener;

        lifecycleTracker = new ActivityLifecycleTracker(AdConfigHolder.mainClassName, getActivityListener(), getForegroundListener());
        AdConfigHolder.updateChannelFromSdk(application.getApplicationContext());
        application.registerActivityLifecycleCallbacks(lifecycleTracker);
        AdTracker.getInstance().setApplication(application);
        initialized = AdPrivacyUtil.isPrivacyAccepted(application);
        UMConfigure.preInit(application.getApplicationContext(), AdConfigHolder.umengAppKey, AdConfigHolder.channel);
    }

    public abstract ActivityLifecycleTracker.ActivityListener getActivityListener();

    public abstract ActivityLifecycleTracker.ForegroundListener getForegroundListener();

    /**
     * Needs initAds(Application, ...) to have run first; otherwise application is null.
     */
    public void onAppTerminate() {
        application.unregisterActivityLifecycleCallbacks(lifecycleTracker);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Allows every activity.
     */
    public boolean isActivityAllowed(Activity activity) {
        return true;
    }
}
