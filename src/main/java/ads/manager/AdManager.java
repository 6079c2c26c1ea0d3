package ads.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ht.adsdk.HTSplashActivity;
import com.ht.adsdk.ResourceIds;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ya.Ads;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ad.core.base.ActivityLifecycleTracker;
import ad.core.base.AdBaseController;
import ad.privacy.AdConfigChecker;
import ad.privacy.AdLog;
import ad.privacy.AdPrefs;
import ad.vivo.EmptyAd;
import ad.vivo.FloatIconAd;
import ad.vivo.FloatingMenu;
import ad.vivo.NativeExpressAd;
import ad.vivo.NativePatchAd;
import ad.vivo.RewardVideoAd;
import ad.vivo.SceneAdController;
import ad.vivo.VivoBannerAd;
import ad.vivo.VivoInterstitial;
import ad.vivo.VivoNativeBannerAd;
import app.ad.listener.FullScreenAdListener;
import app.ad.listener.NativeAdListener;
import app.ad.listener.RewardVideoListener;
import app.ad.track.AdTracker;
import app.ads.slot.AdTypes;
import app.splash.SplashAdActivity;

/**
 * 广告调度控制器。
 * <p>
 * 继承 {@link AdBaseController}，实现 {@link app.ad.core.AdManager} 接口。
 * 以单例模式全局持有，负责创建各类广告实例并按场景调度展示。
 */
public class AdManager extends AdBaseController implements app.ad.core.AdManager {

    public static final long DELAY_MS = 800L;
    public static final AdManager INSTANCE = new AdManager();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean adsEnabled = true;

    // region 业务字段

    // 横幅容器
    public FrameLayout bannerContainer;
    // 可轮播的横幅类型
    public List<AdTypes.AdType> bannerTypes = new ArrayList<>();
    // 当前横幅轮播下标
    public int bannerIndex = -1;
    // 上次进入或结束横幅隐藏期时的计数
    public int lastBannerHideTick = 0;
    // 上次进入或结束消息 37 暂停期时的计数
    public int lastIconPauseTick = 0;
    // 横幅是否处于隐藏期
    public boolean bannerHidden = false;
    // 是否处于消息 37 的暂停期
    public boolean iconPaused = false;
    // 各横幅间隔之和（秒），首次计算后缓存
    public int cachedDelaySeconds = 0;
    // 当前展示的横幅类型
    public AdTypes.AdType currentBannerType = null;
    // 连续加载失败次数
    public int failureCount = 0;
    // 全屏视频、插屏、信息流（同时存于父类字段 rewardAd、rewardAd2、videoAd）
    public VivoInterstitial fullVideoAd, insertAd;
    public NativeExpressAd nativeExpressAd;

    // endregion

    /**
     * 获取 AdManager 全局单例实例。
     * @return 预初始化好的 AdManager 唯一实例
     */
    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * 应用初始化回调。
     * 标记应用已创建、设置 WebView 数据目录后缀，并初始化广告 SDK 核心。
     * @param application Application 单例
     */
    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
        AdConfigHolder.appCreated = true;
        setWebViewSuffix();
        Ads.init(getInstance(), HTHandler.getInstance());
    }

    /**
     * Activity 销毁回调，交由父类处理。
     * @param activity 即将销毁的 Activity
     */
    @Override
    public void onActivityDestroy(Activity activity) {
        super.onActivityDestroy(activity);
    }

    /**
     * 场景触发回调。
     * <p>
     * 审核模式下改为展示随机广告并返回 false；
     * 否则记录当前场景，并按场景调用对应的广告组合。
     * @param scene 场景编号
     * @return 是否已按场景处理
     */
    @Override
    public boolean onSceneTriggered(Integer scene) {
        // 审核模式：展示随机广告
        if (AdConfigHolder.isReviewing()) {
            showReviewingAd();
            return false;
        }
        // 普通模式：按场景调用对应的广告组合
        HTMonitor.currentScene = scene;
        switch (scene) {
            case 1:
                fullVideoAd.show();
                break;
            case 2:
                fullVideoAd.show();
                insertAd.load(false);
                break;
            case 4:
                insertAd.show();
                break;
            case 6: case 22:
                nativeExpressAd.show();
                break;
            case 7:
                rewardVideoAd.show(false);
                break;
            case 8:
                nativeExpressAd.show();
                HTMonitor.currentScene = 0;
                HTHandler.getInstance().send(30, 700L);
                break;
            case 9:
                rewardVideoAd.show(false);
                insertAd.load(false);
                break;
            case 10:
                nativeExpressAd.show();
                HTMonitor.currentScene = 0;
                HTHandler.getInstance().send(31, 700L);
                break;
            case 11:
                insertAd.show();
                HTMonitor.currentScene = 0;
                HTHandler.getInstance().send(30, 700L);
                break;
            case 12:
                insertAd.show();
                HTMonitor.currentScene = 0;
                HTHandler.getInstance().send(31, 700L);
                break;
            case 13:
                fullVideoAd.show();
                nativeExpressAd.load(false);
                break;
            case 14:
                rewardVideoAd.show(false);
                nativeExpressAd.load(false);
                break;
            case 15:
                rewardVideoAd.show(false);
                fullVideoAd.load(false);
                break;
            case 16:
                fullVideoAd.show();
                rewardVideoAd.load(false);
                break;
            case 17:
                if (new Random().nextInt(100) < AdConfigHolder.adConfig.getSceneSplitRate()) {
                    rewardVideoAd.show(false);
                    insertAd.load(false);
                } else {
                    insertAd.show();
                }
                nativeExpressAd.load(false);
                break;
            case 18:
                if (new Random().nextInt(100) < AdConfigHolder.adConfig.getSceneSplitRate()) {
                    rewardVideoAd.show(false);
                } else {
                    fullVideoAd.show();
                }
                insertAd.load(false);
                nativeExpressAd.load(false);
                break;
            case 19:
                insertAd.show();
                nativeExpressAd.load(false);
                break;
            case 20:
                fullVideoAd.show();
                insertAd.load(false);
                nativeExpressAd.load(false);
                break;
            case 21:
                nativeExpressAd.show();
                insertAd.load(false);
                break;
            case 23:
                if (new Random().nextInt(100) < AdConfigHolder.adConfig.getSceneSplitRate()) {
                    rewardVideoAd.show(false);
                    nativeExpressAd.load(false);
                } else {
                    nativeExpressAd.show();
                }
                insertAd.load(false);
                break;
            case 24:
                if (new Random().nextInt(100) < AdConfigHolder.adConfig.getSceneSplitRate()) {
                    nativeExpressAd.show();
                    fullVideoAd.load(false);
                } else {
                    fullVideoAd.show();
                    nativeExpressAd.load(false);
                }
                insertAd.load(false);
                break;
            case 25:
                if (new Random().nextInt(100) < AdConfigHolder.adConfig.getSceneSplitRate()) {
                    fullVideoAd.show();
                    nativeExpressAd.load(false);
                } else {
                    nativeExpressAd.show();
                }
                insertAd.load(false);
                break;
            case 26:
                if (new Random().nextInt(100) < AdConfigHolder.adConfig.getSceneSplitRate()) {
                    nativeExpressAd.show();
                    insertAd.load(false);
                } else {
                    insertAd.show();
                    nativeExpressAd.load(false);
                }
                break;
            case 27:
                if (new Random().nextInt(100) < AdConfigHolder.adConfig.getSceneSplitRate()) {
                    insertAd.show();
                    nativeExpressAd.load(false);
                } else {
                    nativeExpressAd.show();
                    insertAd.load(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 窗口可见性变化回调。
     * 切回前台时重置横幅展示时间并立即发送消息 6；
     * 切到后台时发送当前横幅对应的消息。
     * @param visible true 表示窗口获得焦点（可见），false 表示失去焦点（后台）
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            if (!adsEnabled) {
                HTMonitor.lastBannerShowTime = 0;
                HTHandler.getInstance().send(6, 0);
                adsEnabled = true;
            }
        } else {
            if (adsEnabled) {
                closeCurrentBanner();
                adsEnabled = false;
            }
        }
    }

    public void showReviewingAd() {
        AdLog.logDebugWithTag(TAG, "showReviewingRandomAd");
        if (HTMonitor.showingAdCount.get() > 0) return;
        String scene = Ads.getCurrScene();
        if (TextUtils.isEmpty(scene)) return;

        switch (scene) {
            case "4": case "6": case "9":
            case "13": case "15":
                int r = new Random().nextInt(3);
                if (r == 0) nativeExpressAd.show();
                else if (r == 1) insertAd.show();
                else fullVideoAd.show();
                HTMonitor.currentScene = 0;
                break;
        }
    }

    /** Android 9 及以上按进程名区分 WebView 数据目录。 */
    public final void setWebViewSuffix() {
        if (Build.VERSION.SDK_INT < 28) return;
        String processName = Application.getProcessName();
        WebView.setDataDirectorySuffix(processName);
    }

    /**
     * 弹出 vivo 退出确认框，用户确认退出时结束当前进程。
     * @param activity 当前 Activity
     * @return 始终返回 true
     */
    @Override
    public boolean exit(Activity activity) {
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                AdLog.logDebugWithTag(AdBaseController.TAG, "vivo退出 onExitCancel");
            }

            @Override
            public void onExitConfirm() {
                AdLog.logDebugWithTag(AdBaseController.TAG, "vivo退出 onExitConfirm");
                Process.killProcess(Process.myPid());
            }
        });
        return true;
    }

    public FrameLayout getBannerContainer(Activity activity) {
        if (bannerContainer == null) {
            bannerContainer = (FrameLayout) LayoutInflater.from(activity)
                    .inflate(ResourceIds.LayoutIds.com_ht_adsdk_layout_banner, null);
            bannerContainer.findViewById(ResourceIds.ViewIds.com_ht_adsdk_banner_close)
                    .setOnClickListener(v -> onBannerCloseClick(v));
        }
        return bannerContainer;
    }

    private void onBannerCloseClick(View view) {
        closeCurrentBanner();
    }

    /**
     * 周期回调，每次计数对应 5 秒。
     * <p>节奏：
     * <ul>
     *   <li>审核模式下只做计数</li>
     *   <li>前台时控制横幅的隐藏期与消息 6 的发送</li>
     *   <li>控制消息 37 / 17 的发送时机</li>
     *   <li>无广告展示时按场景配置或定时计数触发场景</li>
     * </ul>
     */
    @Override
    public void onTimerTick() {
        if (!HTMonitor.isActive()) return;
        HTMonitor.tickCount++;

        // 审核模式下不展示任何广告
        if (AdConfigHolder.isReviewing()) return;

        if (adsEnabled) {
            // 到达横幅间隔后进入隐藏期
            if (!AdConfigHolder.adConfig.getBannerHideSeconds().equals(0)
                    && (HTMonitor.tickCount - lastBannerHideTick) * 5L * 1000L >= computeDelayMs()
                    && !bannerHidden) {
                lastBannerHideTick = HTMonitor.tickCount;
                bannerHidden = true;
                closeCurrentBanner();
            } else {
                // 隐藏期结束
                if (bannerHidden && (HTMonitor.tickCount - lastBannerHideTick) * 5L * 1000L >= AdConfigHolder.adConfig.getBannerHideSeconds() * 1000) {
                    bannerHidden = false;
                    lastBannerHideTick = HTMonitor.tickCount;
                }
                if (!bannerHidden) HTHandler.getInstance().send(6, 0);
            }
        }

        if (fullScreenVideoAd.isReady()
                && !AdConfigHolder.adConfig.getIconPauseSeconds().equals(0)
                && (HTMonitor.tickCount - lastIconPauseTick) * 5L * 1000L >= AdConfigHolder.adConfig.getIconIntervalSeconds() * 2L * 1000L
                && !iconPaused) {

            lastIconPauseTick = HTMonitor.tickCount;
            iconPaused = true;
            HTHandler.getInstance().send(37, 0);

        } else {

            if (iconPaused && (HTMonitor.tickCount - lastIconPauseTick) * 5L * 1000L >= AdConfigHolder.adConfig.getIconPauseSeconds() * 1000) {
                lastIconPauseTick = HTMonitor.tickCount;
                iconPaused = false;
            }

            if (fullScreenVideoAd.isReady() && HTMonitor.tickCount % Math.max(1L, AdConfigHolder.adConfig.getIconIntervalSeconds() * 1000L / (5L * 1000L)) == 0L && !iconPaused) {
                HTHandler.getInstance().send(17, 0);
            }
        }

        // 有广告正在展示时不再触发
        if (HTMonitor.showingAdCount.get() > 0) return;

        // 场景配置中存在 "0" 时直接触发该场景
        if (AdConfigHolder.adConfig.getSceneConfig() != null && AdConfigHolder.adConfig.getSceneConfig().has("0")) {
            Ads.triggerScene("0");
            return;
        }

        // 时机切换
        if (HTMonitor.isRewardTimingEnabled()) {
            HTMonitor.rewardTimingCount++;
            AdLog.logDebugWithTag(TAG, "getRewardTimingInsert:" + AdConfigHolder.adConfig.getRewardTimingInsert());
            if (AdConfigHolder.adConfig.getRewardTimingInsert() > 0
                    && HTMonitor.rewardTimingCount > 0
                    && HTMonitor.rewardTimingCount % AdConfigHolder.adConfig.getRewardTimingInsert() == 0) {
                splashAd.trigger(AdConfigHolder.adConfig.getRewardTimingAdType());
            } else {
                splashAd.trigger(AdConfigHolder.adConfig.getTimingAdType());
            }
        }
    }

    /**
     * 创建前台回调：满足条件时展示开屏页。
     * @return ForegroundListener 回调实例
     */
    @Override
    public ActivityLifecycleTracker.ForegroundListener getForegroundListener() {
        return activity -> {
            showSplashIfNeeded(activity);
        };
    }

    /**
     * 创建 Activity 生命周期监听器，将各事件转发给本控制器。
     * @return ActivityListener 回调实例
     */
    @Override
    public ActivityLifecycleTracker.ActivityListener getActivityListener() {
        return new ActivityLifecycleTracker.ActivityListener() {
            @Override
            public void onActivityCreated(Activity activity) {
                AdManager.this.initAds(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AdManager.this.onActivityDestroy(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AdManager.this.onAdsPause(activity);
                AdManager.this.notifyActivityPaused(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AdManager.this.onAdsResume(activity);
                AdManager.this.notifyActivityResumed(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AdManager.this.onActivityStarted(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AdManager.this.stopTimer();
            }
        };
    }

    private void showSplashIfNeeded(Activity activity) {
        if (activity instanceof SplashAdActivity) return;
        if (AdConfigHolder.isReviewing()) return;
        if (AdConfigHolder.adConfig == null) return;
        HTSplashActivity.showSplash(application);
    }

    // ---------------------------------------------------------------

    /**
     * 初始化广告子系统。
     * 构造激励视频、全屏视频、插屏、信息流、横幅、原生横幅等广告实例，
     * 5 秒后尝试登录，并按配置安排首次展示。
     * @param activity 调用初始化的 Activity
     */
    @Override
    public void initAds(Activity activity) {
        super.initAds(activity);

        rewardVideoAd = new RewardVideoAd(activity, AdConfigHolder.adConfig.getRewardVideoId(), new RewardVideoListener() {

            @Override
            public void onRewardVideoLoadFail() {
                super.onRewardVideoLoadFail();
                if (AdConfigHolder.isReviewing()) return;
                dispatchFailure(FailReason.RewardFailed);
            }

            @Override
            public void onRewardedAdClosed() {
                super.onRewardedAdClosed();
                if (AdConfigHolder.isReviewing()) return;
                if (HTMonitor.showingAdCount.get() > 0) return;
                // 多场景链式广告调度：根据场景匹配延迟展示对应广告类型
                if (HTMonitor.currentScene == 9) {
                    getMainHandler().postDelayed(() -> insertAd.show(), DELAY_MS);
                } else if (HTMonitor.currentScene == 14) {
                    getMainHandler().postDelayed(() -> nativeExpressAd.show(), DELAY_MS);
                } else if (HTMonitor.currentScene == 15) {
                    getMainHandler().postDelayed(() -> fullVideoAd.show(), DELAY_MS);
                } else if (HTMonitor.currentScene == 18) {
                    getMainHandler().postDelayed(() -> randomShowFallback(), DELAY_MS);
                } else if (HTMonitor.currentScene == 23) {
                    getMainHandler().postDelayed(() -> randomShowFallback(), DELAY_MS);
                } else {
                    // 有场景配置且激励视频无缓存时不发送消息 27
                    boolean skipNormal = AdConfigHolder.adConfig.getSceneConfig() != null
                            && !rewardVideoAd.hasCache();
                    if (!skipNormal && !AdConfigHolder.adConfig.getCloseAdType().equals(0)) {
                        Message msg = new Message();
                        Bundle b = new Bundle();
                        b.putInt("adType", AdConfigHolder.adConfig.getCloseAdType());
                        msg.setData(b);
                        msg.what = 27;
                        HTHandler.getInstance().sendMessageDelayed(msg, DELAY_MS);
                    }
                }
            }
        });
        rewardAd = fullVideoAd = new VivoInterstitial(AdTypes.AdType.FULL_VIDEO, activity, AdConfigHolder.adConfig.getFullVideoId(), new FullScreenAdListener() {

            @Override
            public void onInterstitialFullClosed() {
                super.onInterstitialFullClosed();
                if (AdConfigHolder.isReviewing()) return;
                if (HTMonitor.showingAdCount.get() > 0) return;
                // 多场景链式广告调度：根据场景匹配延迟展示对应广告类型
                if (HTMonitor.currentScene == 2) {
                    getMainHandler().postDelayed(() -> insertAd.show(), DELAY_MS);
                } else if (HTMonitor.currentScene == 13) {
                    getMainHandler().postDelayed(() -> nativeExpressAd.show(), DELAY_MS);
                } else if (HTMonitor.currentScene == 16) {
                    getMainHandler().postDelayed(() -> rewardVideoAd.show(false), DELAY_MS);
                } else if (HTMonitor.currentScene.equals(18) || HTMonitor.currentScene.equals(24) || HTMonitor.currentScene.equals(25)) {
                    getMainHandler().postDelayed(() -> randomShowFallback(), DELAY_MS);
                } else if (HTMonitor.currentScene == 20) {
                    getMainHandler().postDelayed(() -> insertAd.show(), DELAY_MS);
                }
            }

            @Override
            public void onInteractionLoadError() {
                if (AdConfigHolder.isReviewing()) return;
                dispatchFailure(FailReason.FullVideoFailed);
            }
        });
        rewardAd2 = insertAd = new VivoInterstitial(AdTypes.AdType.INSERT, activity, AdConfigHolder.adConfig.getInsertId(), new FullScreenAdListener() {

            @Override
            public void onInterstitialFullClosed() {
                super.onInterstitialFullClosed();
                if (AdConfigHolder.isReviewing()) return;
                if (HTMonitor.showingAdCount.get() > 0) return;
                // 多场景链式广告调度：根据场景匹配延迟展示对应广告类型
                if (HTMonitor.currentScene == 19) {
                    getMainHandler().postDelayed(() -> nativeExpressAd.show(), DELAY_MS);
                } else if (HTMonitor.currentScene == 20) {
                    getMainHandler().postDelayed(() -> nativeExpressAd.show(), DELAY_MS);
                } else if (HTMonitor.currentScene == 17) {
                    getMainHandler().postDelayed(() -> randomShowTwoStage(), DELAY_MS);
                } else if (HTMonitor.currentScene == 26 || HTMonitor.currentScene == 27) {
                    getMainHandler().postDelayed(() -> randomShowAndReset(), DELAY_MS);
                }
            }

            @Override
            public void onInteractionLoadError() {
                if (AdConfigHolder.isReviewing()) return;
                dispatchFailure(FailReason.InterstitialFailed);
            }
        });
        videoAd = nativeExpressAd = new NativeExpressAd(activity, AdConfigHolder.adConfig.getNativeExpressId(), new NativeAdListener() {

            @Override
            public void onNativeAdClose() {
                super.onNativeAdClose();
                if (AdConfigHolder.isReviewing()) return;
                if (HTMonitor.showingAdCount.get() > 0) return;
                // 多场景链式广告调度：根据场景匹配延迟展示对应广告类型
                if (HTMonitor.currentScene == 21) {
                    getMainHandler().postDelayed(() -> insertAd.show(), DELAY_MS);
                } else if (HTMonitor.currentScene == 23 || HTMonitor.currentScene == 25
                        || HTMonitor.currentScene == 27 || HTMonitor.currentScene == 24) {
                    getMainHandler().postDelayed(() -> randomInsertAndReset(), DELAY_MS);
                }
            }

            @Override
            public void onNativeAdShow() {
                super.onNativeAdShow();
                // 场景 22：展示后按配置的秒数延迟发送消息 39
                if (HTMonitor.currentScene == 22) {
                    if (AdConfigHolder.adConfig.getNativeExpressAutoCloseSeconds() != null && AdConfigHolder.adConfig.getNativeExpressAutoCloseSeconds() > 0) {
                        HTHandler.getInstance().send(39, (long) (1000 * AdConfigHolder.adConfig.getNativeExpressAutoCloseSeconds()));
                    }
                }
            }
        });
        // 信息流1
        nativeAd = new NativePatchAd(activity, AdConfigHolder.adConfig.getNativePatchId(), new NativeAdListener() {
            @Override
            public void onNativeAdShow() {
                super.onNativeAdShow();
            }

            @Override
            public void onNativeAdClose() {
                super.onNativeAdClose();
                try {
                    Ads.showGameNewReward(2);
                } catch (Throwable e) { AdLog.logErrorWithTag(AdBaseController.TAG, "showGameNewReward error");
                }
            }
        });
        // 信息流2
        nativeAd2 = new NativePatchAd(activity, AdConfigHolder.adConfig.getNativePatchId(), new NativeAdListener() {
            @Override
            public void onNativeAdShow() {
                super.onNativeAdShow();
            }

            @Override
            public void onNativeAdClose() {
                super.onNativeAdClose();
                try {
                    Ads.showGameNewReward(2);
                }catch (Throwable e){ AdLog.logErrorWithTag(AdBaseController.TAG, "showGameNewReward error");}
            }
        });
        // 横幅1
        bannerAd = new VivoBannerAd(
                AdTypes.AdType.BANNER,
                activity,
                AdConfigHolder.adConfig.getBannerId(),
                AdConfigHolder.adConfig.getBannerFullScreen(),
                AdConfigHolder.adConfig.getBannerWidth(),
                AdConfigHolder.adConfig.getBannerHeight()
        );
        // 横幅2
        bannerAd2 = new VivoBannerAd(
                AdTypes.AdType.BANNER2,
                activity,
                AdConfigHolder.adConfig.getBanner2Id(),
                AdConfigHolder.adConfig.getBanner2FullScreen(),
                AdConfigHolder.adConfig.getBanner2Width(),
                AdConfigHolder.adConfig.getBanner2Height()
        );
        // 原生横幅1
        interstitialAd = new VivoNativeBannerAd(
                AdTypes.AdType.NATIVE_BANNER,
                activity,
                AdConfigHolder.adConfig.getNativeBannerId(),
                AdConfigHolder.adConfig.getNativeBannerFullScreen(),
                AdConfigHolder.adConfig.getNativeBannerWidth(),
                AdConfigHolder.adConfig.getNativeBannerHeight()
        );
        // 原生横幅2
        interstitialAd2 = new VivoNativeBannerAd(
                AdTypes.AdType.NATIVE_BANNER2,
                activity,
                AdConfigHolder.adConfig.getNativeBanner2Id(),
                AdConfigHolder.adConfig.getNativeBanner2FullScreen(),
                AdConfigHolder.adConfig.getNativeBanner2Width(),
                AdConfigHolder.adConfig.getNativeBanner2Height()
        );

        buildBannerTypes();

        fullScreenVideoAd = new FloatIconAd(activity, AdConfigHolder.adConfig.getFloatIconId());
        interstitialFullAd = new FloatingMenu(activity);
        splashAd = new SceneAdController();
        adUnit = new EmptyAd();

        AdTracker.getInstance().fetchOaid(adUnit);

        // 延迟5秒后尝试登录
        mainHandler.postDelayed(() -> scheduleLogin(activity), 5000L);

        if (AdConfigChecker.isEnabled()) {
            boolean isForegrounded = isAppForeground();
            new Thread(() -> scheduleDelayedReward(isForegrounded)).start();
        }

        // 首次展示延迟，至少 5 秒
        int delayTime = Math.max(AdConfigHolder.adConfig.getInitialDelaySeconds(), 5);
        HTHandler.getInstance().send(6, delayTime * 1000L);
    }

    private void scheduleLogin(Activity activity) {
        runVivoLogin(activity);
    }

    private void scheduleDelayedReward(boolean isForegrounded) {
        if (!isForegrounded) return;
        rewardVideoAd.load(false);
        if (!AdConfigHolder.isReviewing() && !AdConfigHolder.adConfig.getEnterAdType().equals(0)) {
            HTHandler.getInstance().send(19, AdConfigHolder.adConfig.getInitialDelaySeconds() * 1000);
        }
    }

    // ---------------------------------------------------------------

    public final void runVivoLogin(Activity activity) {
        boolean forceSkip = AdPrefs.getBoolean(application.getApplicationContext(), "KEY_FORCE_SKIP_ANTI", false);
        if (!forceSkip) {
            forceSkip = !AdConfigHolder.isReviewing() && AdConfigHolder.skipAntiAddict;
            if (forceSkip) AdPrefs.putBoolean(application.getApplicationContext(), "KEY_FORCE_SKIP_ANTI", true);
        }
        if (forceSkip) {
            AdLog.logDebugWithTag(TAG, "skip SDK Login");
            return;
        }

        VivoUnionSDK.onPrivacyAgreed(application.getApplicationContext());
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String vivoToken, String openId, String spare) {
                AdLog.logDebug("登录成功：" + openId);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                AdLog.logDebug("登录取消");
            }

            @Override
            public void onVivoAccountLogout(int i) {
                AdLog.logDebug("登录退出");
            }
        });
        VivoUnionSDK.login(activity);
        AdLog.logDebugWithTag(TAG, "SDK Login");
    }

    /**
     * 判断是否允许展示广告：非审核模式时允许。
     * @param scene 场景类型
     * @return true：允许展示
     */
    public boolean canShowAds(Integer scene) {
        return !AdConfigHolder.isReviewing();
    }

    /** 广告加载失败时换用其他广告；连续第 3 次失败时改为展示信息流并重新计数。 */
    public final void dispatchFailure(FailReason reason) {
        if (++failureCount == 3) {
            failureCount = 0;
            nativeExpressAd.show();
        } else {
            switch (reason) {
                case FullVideoFailed:
                    insertAd.show();
                    break;
                case InterstitialFailed:
                    rewardVideoAd.show(false);
                    break;
                case RewardFailed:
                    fullVideoAd.show();
                    break;
                default:
                    break;
            }
        }
    }

    public enum FailReason { InterstitialFailed, FullVideoFailed, RewardFailed }

    private static Handler getMainHandler() { return mainHandler; }


    // region ==================== 广告初始化 ====================

    public void initVivoAds(VInitCallback callback) {
        VAdConfig.Builder builder = new VAdConfig.Builder().setMediaId(AdConfigHolder.adConfig.getMediaId()).setDebug(false);
        builder.setCustomController(new VCustomController() {
            @Override
            public boolean isCanPersonalRecommend() { return true; }
            @Override
            public boolean isCanUseLocation() { return true; }
            @Override
            public VLocation getLocation() { return null; }
            @Override
            public boolean isCanUseWriteExternal() { return true; }
            @Override
            public boolean isCanUseAndroidId() { return true; }
            @Override
            public String getImei() { return null; }
            @Override
            public boolean isCanUsePhoneState() { return false; }
            @Override
            public boolean isCanUseApplist() { return false; }
            @Override
            public boolean isCanUseMac() { return false; }
            @Override
            public boolean isCanUseIp() { return true; }
            @Override
            public boolean isCanUseImsi() { return false; }
        });
        VivoAdManager.getInstance().setAgreePrivacyStrategy(true);
        VivoAdManager.getInstance().init(application, builder.build(), callback);
    }

    // endregion

    // region ==================== 广告 Load ====================

    /**
     * 横幅轮播逻辑。
     * 当前横幅未到配置的间隔时间则不切换，否则按顺序切换到下一种可用横幅并展示。
     */
    public void rotateBanner() {
        if (bannerTypes.isEmpty()) return;

        // 检查当前横幅是否仍在其间隔时间之内
        if (bannerIndex >= 0) {
            AdTypes.AdType currentType = bannerTypes.get(bannerIndex);
            int intervalSeconds = 0;
            switch (currentType) {
                case BANNER:
                    intervalSeconds = AdConfigHolder.adConfig.getBannerInterval();
                    break;
                case BANNER2:
                    intervalSeconds = AdConfigHolder.adConfig.getBanner2Interval();
                    break;
                case NATIVE_BANNER:
                    intervalSeconds = AdConfigHolder.adConfig.getNativeBannerInterval();
                    break;
                case NATIVE_BANNER2:
                    intervalSeconds = AdConfigHolder.adConfig.getNativeBanner2Interval();
                    break;
            }
            if (HTMonitor.lastBannerShowTime > 0 && (System.currentTimeMillis() - HTMonitor.lastBannerShowTime) / 1000 < intervalSeconds) {
                return;
            }
        }

        // 轮播
        bannerIndex = (bannerIndex + 1) % bannerTypes.size();
        AdLog.logDebugWithTag(TAG, "currBannerIndex=" + bannerIndex);

        AdTypes.AdType adType = bannerTypes.get(bannerIndex);
        currentBannerType = adType;
        switch (adType) {
            case BANNER:
                bannerAd.show();
                break;
            case BANNER2:
                bannerAd2.show();
                break;
            case NATIVE_BANNER:
                interstitialAd.show();
                break;
            case NATIVE_BANNER2:
                interstitialAd2.show();
                break;
        }
    }

    /** 根据配置构建可用横幅列表 */
    public final void buildBannerTypes() {
        if (!AdConfigHolder.adConfig.isBannerEnabled()) return;
        if (bannerAd.isReady()) bannerTypes.add(AdTypes.AdType.BANNER);
        if (AdConfigHolder.isReviewing()) return;

        if (interstitialAd.isReady()) bannerTypes.add(AdTypes.AdType.NATIVE_BANNER);
        if (bannerAd2.isReady()) bannerTypes.add(AdTypes.AdType.BANNER2);
        if (interstitialAd2.isReady()) bannerTypes.add(AdTypes.AdType.NATIVE_BANNER2);
    }

    public void closeCurrentBanner() {
        if (currentBannerType == null) return;

        switch (currentBannerType) {
            case BANNER:
                HTHandler.getInstance().send(36, 0);
                break;
            case BANNER2:
                HTHandler.getInstance().send(56, 0);
                break;
            case NATIVE_BANNER:
                HTHandler.getInstance().send(53, 0);
                break;
            case NATIVE_BANNER2:
                HTHandler.getInstance().send(54, 0);
                break;
        }
    }

    public final int computeDelayMs() {
        if (cachedDelaySeconds != 0) return cachedDelaySeconds * 1000;
        if (AdConfigHolder.adConfig.getBannerInterval() != null) cachedDelaySeconds += AdConfigHolder.adConfig.getBannerInterval();
        if (AdConfigHolder.adConfig.getBanner2Interval() != null) cachedDelaySeconds += AdConfigHolder.adConfig.getBanner2Interval();
        if (AdConfigHolder.adConfig.getNativeBannerInterval() != null) cachedDelaySeconds += AdConfigHolder.adConfig.getNativeBannerInterval();
        if (AdConfigHolder.adConfig.getNativeBanner2Interval() != null) cachedDelaySeconds += AdConfigHolder.adConfig.getNativeBanner2Interval();
        return cachedDelaySeconds * 1000;
    }

    // endregion

    public final void randomShowAndReset() {
        if (new Random().nextInt(100) < AdConfigHolder.adConfig.getChainShowRate()) {
            nativeExpressAd.show();
        }
        HTMonitor.currentScene = 0;
    }

    public final void randomInsertAndReset() {
        if (new Random().nextInt(100) < AdConfigHolder.adConfig.getChainShowRate()) {
            insertAd.show();
        }
        HTMonitor.currentScene = 0;
    }

    public final void randomShowTwoStage() {
        if (new Random().nextInt(100) < AdConfigHolder.adConfig.getChainShowRate()) {
            if (new Random().nextInt(100) < AdConfigHolder.adConfig.getChainInsertRate()) {
                insertAd.show();
            } else {
                nativeExpressAd.show();
            }
        }
        HTMonitor.currentScene = 0;
    }

    public final void randomShowFallback() {
        if (new Random().nextInt(100) < AdConfigHolder.adConfig.getChainShowRate()) {
            if (new Random().nextInt(100) < AdConfigHolder.adConfig.getChainInsertRate()) {
                insertAd.show();
            } else {
                nativeExpressAd.show();
            }
        }
        HTMonitor.currentScene = 0;
    }
}
