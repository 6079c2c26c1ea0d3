/*
 * Static facade between the game and the ad manager. init stores the AdManager and MessageSender
 * and must run before the calls that dereference them. Show requests pass shared throttles before
 * being routed to a specific ad or to onSceneTriggered by ad type: a 1-second gap across insert,
 * full video and reward; the configured insert cool-down; and the patch interval. triggerScene
 * counts triggers per scene, resolves an ad type on a three-thread pool, and hands results to the
 * handler as messages 27 and 28.
 */
package com.ht.adsdk.ya;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.model.Position;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import app.ad.core.AdManager;
import app.ad.core.MessageSender;

import ad.privacy.AdLog;
import ad.privacy.AdPrefs;
import ad.privacy.SceneAdTypes;
import ad.vivo.VivoInterstitial;

public class Ads {
    private static final String TAG = "HT_AD_" + Ads.class.getSimpleName();
    private static final String GAME_CONTROLLER_CLAZZ_NAME = "com.ht.adsdk.ya.GameController";
    private static AdManager mAdManager;
    private static MessageSender mHTHandler;
    /**
     * Counters since process start. Each show method bumps its own counter even when the result is
     * routed elsewhere. They drive the first-show and swap-interval rules.
     */
    private static int insertCount = 0;
    private static int fullVideoCount = 0;
    private static int rewardVideoCount = 0;
    private static String currScene;
    private static long lastTriggerTime = 0;
    private static long lastPatchTriggerTime = 0;
    private static long lastShowTime = 0;
    /**
     * Per-scene trigger counts. A trigger skipped by a cool-down rolls its count back by one.
     */
    private static final Map<String, Integer> triggerSceneMap = new HashMap<>();

    public static boolean hasGameController = false;
    /**
     * Set only when showRewardVideo gets past the free-times check.
     */
    public static ArrayList<Object> rewardArgs;
    public static String patchTitle;
    public static String patchContent;

    public static void init(AdManager adManager, MessageSender htHandler) {
        mAdManager = adManager;
        mHTHandler = htHandler;
        try {
            // Probes for the optional controller class once, so pause skips reflection when it is
            // absent.
            Class.forName(GAME_CONTROLLER_CLAZZ_NAME);
            hasGameController = true;
        } catch (ClassNotFoundException ignored) {
            hasGameController = false;
        }
    }

    /**
     * 处理Exit事件
     */
    public static boolean exit(Activity activity) {
        return mAdManager.exit(activity);
    }

    public static String getChannel() {
        return AdConfigHolder.channel;
    }

    public static Long getEnterAppTimes() {
        return AdPrefs.getLong(mAdManager.getApplication().getApplicationContext(), "KEY_ENTER_APP_TIMES", 0L);
    }

    public static boolean isReview() {
        return AdConfigHolder.isReviewing();
    }

    public static String getNN() {
        return AdConfigHolder.nickname;
    }

    public static void triggerBanner(boolean isShow) {
        mAdManager.onVisibilityChanged(isShow);
    }


    public static void showInsert() {
        AdLog.logDebugWithTag(TAG, "showInsert by ads.");
        // The gap is shared with the other show methods. For example, showFullVideo at 0 ms
        // followed by showInsert at 600 ms drops the insert without counting it.
        if (System.currentTimeMillis() - lastShowTime < 1000) return;
        lastShowTime = System.currentTimeMillis();
        if (insertCoolDown()) {
            insertCount++;
            HTMonitor.showCounter = 0;
            // With first-insert reward enabled, the very first insert shows a reward video in
            // non-reward mode instead.
            if (insertCount == 1 && AdConfigHolder.adConfig.isFirstInsertReward()) {
                mAdManager.getRewardVideoAd().show(false);
            } else {
                // The > 0 guard avoids a modulo by zero. With an interval of 3, inserts 3 and 6
                // use the swap type and 2, 4 and 5 use the normal type.
                if(AdConfigHolder.adConfig.getInsertSwapInterval() > 0 && insertCount % AdConfigHolder.adConfig.getInsertSwapInterval() == 0) {
                    mAdManager.onSceneTriggered(AdConfigHolder.adConfig.getInsertSwapAdType());
                } else {
                    mAdManager.onSceneTriggered(AdConfigHolder.adConfig.getInsertAdType());
                }
            }
        }
    }

    public static void showBanner() {
        AdLog.logDebugWithTag(TAG, "showBanner by ads.");
        mAdManager.getBannerAd().show();
    }

    public static void showFullVideo() {
        AdLog.logDebugWithTag(TAG, "showFullVideo by ads.");
        if(System.currentTimeMillis() - lastShowTime < 1000) return;
        lastShowTime = System.currentTimeMillis();
        if (insertCoolDown()) {
            fullVideoCount++;
            HTMonitor.showCounter = 0;
            if (fullVideoCount == 1 && AdConfigHolder.adConfig.isFirstFullVideoReward()) {
                mAdManager.getRewardVideoAd().show(false);
            } else {
                mAdManager.onSceneTriggered(AdConfigHolder.adConfig.getFullVideoAdType());
            }
        }
    }

    public static void showRewardVideo(ArrayList<Object> args) {
        AdLog.logDebugWithTag(TAG, "showRewardVideo by ads.");
        // Unlike inserts, a throttled reward request reports failure to the listener.
        if(System.currentTimeMillis() - lastShowTime < 1000) {
            AdsListener.showRewardVideoFailure(args);
            return;
        }
        lastShowTime = System.currentTimeMillis();
        rewardVideoCount++;
        HTMonitor.showCounter = 0;
        // The counter grows even on failure. With 2 free times, the first two requests fail at
        // once and the third is the first to play a video.
        if (rewardVideoCount > AdConfigHolder.adConfig.getRewardFreeTimes()) {
            rewardArgs = args;
            mAdManager.getRewardVideoAd().show(true);
        } else {
            AdsListener.showRewardVideoFailure(args);
        }
    }

    public static void showComplexAd(Integer type) {
        AdLog.logDebugWithTag(TAG, "showComplexAd by ads: " + type);
        mAdManager.onSceneTriggered(type);
    }

    public static void showRewardNotReadyTip() {
        mAdManager.getRewardVideoAd().showNotReadyTip();
    }

    public static void showPatchAd(Position position, boolean isLarge) {
        AdLog.logDebugWithTag(TAG, "showPatchAd1");
        // Review mode uses a fixed 30-second gap; otherwise the configured interval in seconds
        // applies. The timestamp is updated only when the ad is shown.
        if (isReview()) {
            if (System.currentTimeMillis() - lastPatchTriggerTime < 30 * 1000) {
                return;
            }
        } else {
            if (System.currentTimeMillis() - lastPatchTriggerTime < (AdConfigHolder.adConfig.getPatchInterval() * 1000)) {
                return;
            }
        }
        lastPatchTriggerTime = System.currentTimeMillis();
        mAdManager.getPatchNativeAd().show(position, isLarge);
    }

    public static void closePatchAd() {
        AdLog.logDebugWithTag(TAG, "closePatchAd");
        mAdManager.getPatchNativeAd().close();
    }

    public static void showMoreGames() {
        mAdManager.getInterstitialFullAd().showCustomerService();
    }

    public static void showPrivacyPolicy() {
        mAdManager.getInterstitialFullAd().showPrivacyPolicy();
    }

    public static void triggerScene(String scene) {
        AdLog.logDebugWithTag(TAG, "triggerScene by ads.");
        // The scene is recorded before the debounce, so getCurrScene also reflects triggers that
        // were dropped.
        currScene = scene;
        if (System.currentTimeMillis() - lastTriggerTime < 300) {
            return;
        }
        lastTriggerTime = System.currentTimeMillis();
        if (AdConfigHolder.isDev && !scene.equals("0")) { // 测试模式每次都展示调试数
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("scene", scene);
            message.setData(bundle);
            message.what = 28;
            mHTHandler.sendMessageDelayed(message, 0L);
        }

        // Counting and cool-down decisions run on the pool thread, not the caller's.
        sThreadPoolExecutor.execute(() -> {
            Integer num = triggerSceneMap.get(scene);
            // times is the 1-based count that includes this trigger.
            int times = (num == null ? 0 : num) + 1;
            triggerSceneMap.put(scene, times);
            int adType = SceneAdTypes.getAdType(scene, times, triggerSceneMap);
            AdLog.logDebugWithTag(TAG, "getComplexAdTypeByScene, scene: " + scene + ", times: " + times + ", adType: " + adType);
            if (adType != 0) {
                if (scene.equals("0")) {
                    // Scene "0" in trigger mode 2 needs times × 5 s since the last insert. For
                    // example, a third trigger within 15 s of an insert is dropped and the count
                    // is restored to 2.
                    if (AdConfigHolder.adConfig.getSceneTriggerMode() == 2
                            && System.currentTimeMillis() - HTMonitor.lastInsertShowTime < times * 5000L) {
                        triggerSceneMap.put(scene, times - 1);
                        return;
                    }
                    // Fires only while no button cool-down is running. Otherwise the trigger is
                    // counted but nothing is shown.
                    if (HTMonitor.buttonCdCount.get() <= 0) {
                        // 实时触发
                        mAdManager.getSplashAd().trigger(adType);
                        if (AdConfigHolder.adConfig.getSceneTriggerMode() == 2 && AdConfigHolder.adConfig.getSceneCoolDown() > 0) {
                            // 开启了场景cd（同按钮cd），则这里重置时间
                            HTMonitor.sceneCdStartTime = System.currentTimeMillis();
                            HTMonitor.sceneCdDuration = 0;
                            AdLog.logDebugWithTag(TAG, "scene cd duration reset");
                        }
                    }
                } else {
                    // Any other scene cancels a running button cool-down.
                    if (HTMonitor.buttonCdCount.get() > 0) {
                        HTMonitor.buttonCdCount.set(0);
                    }
                    if (AdConfigHolder.adConfig.getSceneCoolDown() > 0) {
                        // Elapsed whole seconds add up across triggers. With a cool-down of 10,
                        // triggers 4 s and then 7 s apart give sums of 4 (skipped) and 11 (fires
                        // and resets to 0).
                        long duration = (System.currentTimeMillis() - HTMonitor.sceneCdStartTime) / 1000;
                        HTMonitor.sceneCdDuration += duration;
                        HTMonitor.sceneCdStartTime = System.currentTimeMillis();
                        if (HTMonitor.sceneCdDuration < AdConfigHolder.adConfig.getSceneCoolDown()) { // 没达到cd时间，跳过本次触发
                            triggerSceneMap.put(scene, times - 1);
                            AdLog.logDebugWithTag(TAG, "skip trigger by scene cd, duration: " + HTMonitor.sceneCdDuration);
                            return;
                        } else {
                            HTMonitor.sceneCdDuration = 0;
                            AdLog.logDebugWithTag(TAG, "scene cd duration reset");
                        }
                    }
                    // Message 27 hands the resolved ad type to the handler.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("adType", adType);
                    message.setData(bundle);
                    message.what = 27;
                    mHTHandler.sendMessageDelayed(message, 0L);
                }
            }
        });
    }

    private static boolean insertCoolDown() {
        int intervalTime = AdConfigHolder.adConfig.getInsertCoolDown();
        // A cool-down of zero or less disables the check. Otherwise elapsed whole seconds must
        // strictly exceed it: with 30, an elapsed 30.9 s truncates to 30 and is still blocked.
        if (intervalTime <= 0 || ((System.currentTimeMillis() - HTMonitor.lastInsertShowTime) / 1000) > intervalTime) {
            if(HTMonitor.buttonCdCount.get() > 0) {
                // 接下来要展示插屏了，停止按钮cd
                HTMonitor.buttonCdCount.set(0);
            }
            return true;
        }
        return false;
    }

    public static void sendAdMessage(int what) {
        mHTHandler.send(what, 0L);
    }

    public static void setupPatchTitleContent(String title, String content) {
        patchTitle = title;
        patchContent = content;
    }

    /**
     * Same counting as triggerScene but synchronous, with no debounce, cool-down or rollback, so
     * every call advances the count.
     */
    public static int getAdTypeByScene(String scene) {
        Integer num = triggerSceneMap.get(scene);
        int times = (num == null ? 0 : num) + 1;
        triggerSceneMap.put(scene, times);
        return SceneAdTypes.getAdType(scene, times, triggerSceneMap);
    }

    public native static void showRewardVideoComplete();


    public native static void showRewardVideoFailure();

    public native static void showGameNewReward(int code);
    public native static void gamePause();
    public native static void gameResume();

    public static String getCurrScene() {
        return currScene;
    }

    /** The game screen that the ad manager's ads are built for, until it is destroyed; AdsHookManager's original target. */
    private static Activity getCocos2dxActivity() {
        // Goes through the ads.manager.AdManager singleton, which is a different class from the
        // mAdManager field.
        VivoInterstitial fullVideo = ads.manager.AdManager.getInstance().fullVideoAd;
        return fullVideo == null ? null : fullVideo.activity;
    }

    public static void pause() {
        try {
            // Invokes the controller's static pause by reflection and logs checked reflection
            // failures.
            if (hasGameController) {
                Class<?> clz = Class.forName(GAME_CONTROLLER_CLAZZ_NAME);
                Method method = clz.getMethod("pause");
                method.invoke(null);
            }
        } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException |
                 InvocationTargetException e) {
            AdLog.logDebug("tryPause fail. msg=" + e.getMessage());
        }
    }

    public static class SdkThreadFactory implements ThreadFactory {
        private SdkThreadFactory() {
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Every pool thread gets the same name. They are daemon threads, so they do not keep
            // the process alive.
            Thread result = new Thread(runnable, "HT:Ads:shared");
            result.setDaemon(true);
            result.setPriority(Thread.MAX_PRIORITY);
            result.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    AdLog.logErrorWithThrowable("Caught unhandled exception", e);
                }
            });
            return result;
        }
    }

    /**
     * Three core threads, used here only through execute.
     */
    private static final ScheduledThreadPoolExecutor sThreadPoolExecutor =
            new ScheduledThreadPoolExecutor(3, new SdkThreadFactory());

}
