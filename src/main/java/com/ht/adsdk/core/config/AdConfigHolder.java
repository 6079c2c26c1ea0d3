/*
 * Holds the ad SDK's process-wide settings in static fields and fills them in stages. readMetaData
 * reads manifest meta-data such as the channel, app ids and layout flags. loadConfig then reads
 * device details, stored preferences and a base JSON, which is either plain or decoded, into an
 * AdConfig. The remote loaders (POST, CDN) later lay server JSON over that same AdConfig. Because
 * loadConfig, parseBaseConfig, parseRemoteConfig and the CDN path all read channel, readMetaData
 * must run first, and adConfig must exist before a remote result or a unit-id getter is used. A
 * city lookup can start one more remote fetch when the stored city changes.
 */
package com.ht.adsdk.core.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.ht.adsdk.core.api.HTApiCallback;
import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.api.enums.HttpMethod;
import com.ht.adsdk.core.api.model.ApiCallback;
import com.ht.adsdk.core.api.model.ApiRequest;
import com.ht.adsdk.core.api.model.ApiResponse;
import com.kwai.monitor.payload.TurboHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ad.listener.AdCallback;

import ad.privacy.AdLog;
import ad.privacy.JsonUtils;
import ad.privacy.StringDecoder;
import ad.privacy.AdPrefs;
import util.ConfigLoader;
import util.DeviceInfo;
import util.UrlProvider;
import ad.privacy.AdConfigChecker;
import util.ListUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all state is shared across the process and there is no instance to
 * construct. Callers read fields such as reviewing, channel and adConfig directly once the load
 * methods have run.
 */
public class AdConfigHolder {
    /**
     * Evaluates to "HT_AD_AdConfigHolder". getTag returns it, and the Log and AdLog calls that
     * take a tag pass it.
     */
    public static final String LOG_TAG = "HT_AD_" + AdConfigHolder.class.getSimpleName();

    /**
     * Created by loadConfig through parseBaseConfig, then changed in place by parseRemoteConfig
     * and applyExtraConfig. It stays null until loadConfig runs, so the unit-id getters and
     * parseRemoteConfig depend on loadConfig having been called.
     */
    public static AdConfig adConfig;

    // 渠道号和包名
    public static String channel;
    public static String packageName;
    public static String mainClassName;
    public static String deviceModel;
    public static String ttAppId;
    public static String umengAppKey;
    public static String atAppKey;
    /**
     * privacyAlign and privacyPos fall back to the LEFT and TOP enum names in readMetaData.
     * privacyMargin becomes 0 when the meta-data leaves it out, because getMetaInt is called with
     * optional true.
     */
    public static String privacyAlign;
    public static String privacyPos;
    public static Integer privacyMargin;
    /**
     * Both flags start false, and readMetaData overwrites them from meta-data, again defaulting to
     * false.
     */
    public static boolean playMusic = false;
    public static boolean privacyHide = false;

    /**
     * Builds a new list and array on each call from adConfig.getNormalIds, so changing the
     * returned array leaves the config untouched. adConfig must not be null here.
     */
    public static String[] getNormalUnitIds() {
        List<String> ids = new ArrayList<>();
        ListUtils.addAll(ids, adConfig.getNormalIds());
        return ids.toArray(new String[0]);
    }

    /**
     * Recomputed only in parseRemoteConfig, and only true when reviewing is false and
     * AdConfigChecker.checkRegionAllowed() returns true. It stays false until a remote config has
     * been parsed. pauseBySchedule is overwritten by readMetaData.
     */
    public static boolean allowAdsInRegion = false;
    public static boolean pauseBySchedule = false;

    /**
     * Both the POST fetch and the CDN fetch pass through this single entry, so remote parsing is
     * always done by parseRemoteConfig.
     */
    public static void onRemoteConfigLoaded(Context context, AdCallback adCb, String jsonStr) {
        parseRemoteConfig(context, adCb, jsonStr);
    }

    /**
     * reviewing starts true. loadConfig recomputes it from the channel, parseRemoteConfig from the
     * server JSON, and fetchRemoteConfig forces it true on failure when asked to.
     */
    public static boolean isReviewing() {
        return reviewing;
    }

    public static String getTag() {
        return LOG_TAG;
    }

    // 头条/快手分包时使用SDK提供的渠道号
    public static void updateChannelFromSdk(Context context) {
        // Channels starting with juliang or toutiao take the sub-channel from HumeSDK, and those
        // starting with kuaishou take it from TurboHelper. Any other prefix, or an empty SDK
        // result, keeps the manifest value. For example, "toutiao_a" with HumeSDK returning
        // "toutiao_7" becomes "toutiao_7". channel must already be set, since startsWith is called
        // on it, and the new value feeds every later prefix check and the CDN file name.
        if (!channel.startsWith("juliang") && !channel.startsWith("toutiao")) {
            if (channel.startsWith("kuaishou")) {
                String subChannel = TurboHelper.getChannel(context);
                if (!TextUtils.isEmpty(subChannel)) {
                    channel = subChannel;
                    Log.d(LOG_TAG, "设置快手分包渠道号：" + subChannel);
                }
            }
        } else {
            String subChannel = HumeSDK.getChannel(context);
            if (!TextUtils.isEmpty(subChannel)) {
                channel = subChannel;
                Log.d(LOG_TAG, "设置头条分包渠道号：" + subChannel);
            }
        }
    }

    /**
     * Order is kept: mixed ids first, then mixed feed ids, in one new array per call.
     */
    public static String[] getMixedUnitIds() {
        List<String> ids = new ArrayList<>();
        ListUtils.addAll(ids, adConfig.getMixedIds());
        ListUtils.addAll(ids, adConfig.getMixedFeedIds());
        return ids.toArray(new String[0]);
    }

    /**
     * Splash ids come before the extra splash ids, so callers that walk the array from the front
     * see the main splash units first.
     */
    public static String[] getSplashUnitIds() {
        List<String> ids = new ArrayList<>();
        ListUtils.addAll(ids, adConfig.getSplashIds());
        ListUtils.addAll(ids, adConfig.getSplashExtraIds());
        return ids.toArray(new String[0]);
    }

    /**
     * Same pattern as the other getters, with only the patch ids. A new array is returned each
     * time.
     */
    public static String[] getPatchUnitIds() {
        List<String> ids = new ArrayList<>();
        ListUtils.addAll(ids, adConfig.getPatchIds());
        return ids.toArray(new String[0]);
    }

    /**
     * Filled from the required COMPANY_CODE meta-data. getMetaInt treats a value of 0 the same as
     * a missing key, so 0 cannot be used as a code.
     */
    public static Integer companyCode;
    public static boolean addOverlayByWm;
    public static boolean debugEnabled = false;
    public static String city;
    public static String oaid;
    /**
     * True only when channel equals "dev" exactly. fetchRemoteConfig checks channel for the same
     * value on its own rather than reading this flag.
     */
    public static boolean isDev;
    public static boolean skipAntiAddict = false; // 是否跳过防沉迷
    /**
     * Starts true so that anything reading it before loadConfig or a remote parse sees the
     * reviewing state.
     */
    public static boolean reviewing = true;
    /**
     * Restored from the KEY_ACTIVE preference by loadConfig, false when never stored.
     */
    public static boolean keyActive;
    public static boolean extraFlag;
    /**
     * Optional meta-data, so it is 0 when absent.
     */
    public static Integer unzipDataType;
    public static String copyrightCode;
    public static String copyrightCompany;
    public static String nickname;
    public static boolean forceAgreePrivacy;
    public static boolean appCreated;
    // HT API 主机 (host[:port])
    public static String hostEnv;
    // 设备与渠道参数，未设置时不上报
    public static String imei;
    public static String mac;
    public static String androidId;
    public static String adChannel;
    public static String rk;
    public static String mulUnId;
    public static String userAgent;

    // 版本信息
    public static String appVersionName;
    public static Integer appVersionCode;

    /**
     * Parsed by getMetaLong from HT_APP_ID, dropping the first character. It is part of the CDN
     * config path in updateRemoteConfigByCdn.
     */
    public static Long htAppId;
    /**
     * deviceId and deviceToken are read from DeviceInfo by loadConfig, or set to "" when
     * loadConfig runs with isClear true.
     */
    public static String deviceId;
    public static String userId;
    public static String appKey;
    public static String appSecretKey;
    /**
     * Taken from the remote key "ts". optString yields "" rather than null when the key is
     * missing.
     */
    public static String timeStamp;
    public static String deviceToken;

    /**
     * Both default to 500. parseRemoteConfig sets them back to 500 whenever "td" or "tcd" is
     * missing, so an earlier remote value does not survive a later response without those keys.
     */
    public static Long timeDelay = 500L;
    public static Long timeCoolDown = 500L;
    public static boolean timeSplashRefresh = true;
    /**
     * Set only through loadIsTablet, which loadConfig calls as its last step.
     */
    public static boolean isTabletDevice;
    /**
     * Each remote parse sets this again, to false when "patchAdEnable" is absent.
     */
    public static boolean patchAdEnable = false;

    /**
     * Calls loadConfig with isClear false, so the real device id and token are read.
     */
    public static void initConfig(Context context) {
        loadConfig(context, false);
    }

    /**
     * channel must be set by readMetaData first, or startsWith throws NullPointerException.
     * vivo-prefixed channels get reviewing false and skipAntiAddict true, and every other channel
     * gets the reverse. These are local defaults that parseRemoteConfig can later replace.
     */
    public static void loadConfig(Context context, boolean isClear) {
        reviewing = !channel.startsWith("vivo");//是否审核版本
        skipAntiAddict = channel.startsWith("vivo");//是否跳过防沉迷
        // Replaces adConfig as a whole, which drops any remote overlay applied earlier. A new
        // remote fetch is needed to apply it again.
        adConfig = parseBaseConfig(context);
        keyActive = AdPrefs.getBoolean(context, "KEY_ACTIVE", false);

        // With isClear, the id and token become empty strings rather than null, so code that
        // appends them does not see null.
        if (isClear) {
            deviceId = "";
            deviceToken = "";
        } else {
            deviceId = DeviceInfo.getDeviceId(context);
            deviceToken = DeviceInfo.getDeviceToken(context);
        }
        appVersionCode = DeviceInfo.getAppVersionCode(context);
        appVersionName = DeviceInfo.getAppVersionName(context);
        deviceModel = DeviceInfo.getDeviceModel(context);
        packageName = context.getPackageName(); // 获取包名

        // Both are null if never stored. updateCity later writes KEY_CITY and also updates this
        // field.
        city = AdPrefs.getString(context, "KEY_CITY", null);
        oaid = AdPrefs.getString(context, "KEY_OAID", null);

        // Restores the saved traffic total from KEY_TR_TOTAL, starting at 0 when absent.
        HTMonitor.trafficTotal = AdPrefs.getLong(context, "KEY_TR_TOTAL", 0L);
        HTApiClient.getInstance().init();
        loadIsTablet(context);
    }

    public static void loadIsTablet(Context context) {
        isTabletDevice = DeviceInfo.isTablet(context);
    }

    /**
     * Required keys (optional false, or a null default) throw RuntimeException("please set KEY")
     * when absent, so a bad manifest fails at startup instead of later. channel is required and is
     * read before isDev, which calls equals on it. TT_APP_ID is read as an int and turned into
     * text, so an absent key gives "0".
     */
    public static void readMetaData(Application app) {
        try {
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            // 读取main activity
            mainClassName = getMetaStringOrNull(appInfo.metaData, "MAIN_ACTIVITY", false);

            // 读取UMENG_APPKEY
            umengAppKey = getMetaStringOrNull(appInfo.metaData, "UMENG_APPKEY", false);

            // 读取渠道号
            channel = getMetaStringOrNull(appInfo.metaData, "UMENG_CHANNEL", false);

            // 读取main activity
            mainClassName = getMetaStringOrNull(appInfo.metaData, "MAIN_ACTIVITY", false);

            // 读取HT_APP_ID
            htAppId = getMetaLong(appInfo.metaData, "HT_APP_ID", false);

            // 读取TT_APP_ID
            ttAppId = getMetaInt(appInfo.metaData, "TT_APP_ID", true).toString();

            // 读取AT_APPKEY
            atAppKey = getMetaStringOrNull(appInfo.metaData, "AT_APPKEY", true);

            // 读取开发版标识
            isDev = channel.equals("dev");

            // 读取解压数据类型
            unzipDataType = getMetaInt(appInfo.metaData, "UNZIP_DATA_TYPE", true);

            // 是否强制同意隐私政策
            forceAgreePrivacy = getMetaBoolean(appInfo.metaData, "FORCE_AGREE_PRIVACY", false);

            // COMPANY_CODE is required. getMetaInt cannot tell a missing key from an explicit 0,
            // and both throw.
            companyCode = getMetaInt(appInfo.metaData, "COMPANY_CODE", false);

            // 是否通过WindowManager添加浮层
            addOverlayByWm = getMetaBoolean(appInfo.metaData, "ADD_OVERLAY_BY_WM", false);

            // 是否按计划暂停
            pauseBySchedule = getMetaBoolean(appInfo.metaData, "PAUSE_BY_SCHEDULE", false);

            // 版权号
            copyrightCode = getMetaStringOrNull(appInfo.metaData, "COPYRIGHT_CODE", true);

            // 版权公司
            copyrightCompany = getMetaStringOrNull(appInfo.metaData, "COPYRIGHT_COMPANY", true);

            // 隐私政策对齐
            privacyAlign = getMetaString(appInfo.metaData, "PRIVACY_ALIGN", PositionOptions.Horizontal.LEFT.name());

            // 隐私政策位置
            privacyPos = getMetaString(appInfo.metaData, "PRIVACY_POS", PositionOptions.Vertical.TOP.name());

            // 隐私政策边距
            privacyMargin = getMetaInt(appInfo.metaData, "PRIVACY_MARGIN", true);

            // 是否需要播放音乐
            playMusic = getMetaBoolean(appInfo.metaData, "PLAY_MUSIC", false);

            // 是否隐藏隐私政策
            privacyHide = getMetaBoolean(appInfo.metaData, "PRIVACY_HIDE", false);

            // HT API 主机
            hostEnv = getMetaStringOrNull(appInfo.metaData, "HOST_ENV", true);
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package, and the checked exception is rethrown unchecked so
            // callers need no try block.
            throw new RuntimeException("getMetaString fail.", e);
        }
    }

    /**
     * Bundle.getInt returns 0 when the key is missing or holds a non-int value, the same as an
     * explicit 0. With optional true the method returns 0, otherwise it throws. For example,
     * COMPANY_CODE=7 gives 7, and a missing or zero value throws.
     */
    public static Integer getMetaInt(Bundle metaData, String key, boolean optional) {
        int value = metaData.getInt(key, 0);
        if (value == 0) {
            if (optional) {
                return value;
            } else {
                throw new RuntimeException("please set " + key);
            }
        }
        return value;
    }

    /**
     * Bundle.getString returns null both for a missing key and for a value stored as a non-String,
     * such as a plain number in meta-data. An optional key then yields null, and a required one
     * throws.
     */
    public static String getMetaStringOrNull(Bundle metaData, String key, boolean optional) {
        String value = metaData.getString(key);
        if (value == null) {
            if (optional) {
                return value;
            } else {
                throw new RuntimeException("please set " + key);
            }
        }
        return value;
    }

    /**
     * A missing key takes defaultValue, and a null default makes the key required. The callers
     * shown pass enum names, so from them it never throws.
     */
    public static String getMetaString(Bundle metaData, String key, String defaultValue) {
        String value = metaData.getString(key);
        if (value == null) {
            if (defaultValue != null) {
                return defaultValue;
            } else {
                throw new RuntimeException("please set " + key);
            }
        } else {
            return value;
        }
    }

    /**
     * defaultValue is unboxed for Bundle.getBoolean, which returns it when the key is missing. The
     * callers shown pass false.
     */
    public static boolean getMetaBoolean(Bundle metaData, String key, Boolean defaultValue) {
        return metaData.getBoolean(key, defaultValue);
    }

    // 值带一个前缀字符，解析时跳过
    public static Long getMetaLong(Bundle metaData, String key, boolean optional) {
        // For example, "a1024" gives 1024L. A missing optional key gives 0L, not null. A value
        // kept as a plain number would come back null from getString and, if required, throw. A
        // value with nothing but digits after the first character is needed, or parseLong throws
        // NumberFormatException, which readMetaData does not catch.
        String s = metaData.getString(key);
        if (s == null) {
            if (optional) {
                return 0L;
            } else {
                throw new RuntimeException("please set " + key);
            }
        }
        return Long.parseLong(s.substring(1));
    }

    /**
     * adCb may be null. The dev channel returns before any request. Otherwise the result arrives
     * through HTApiClient's async callback, and each path shown then calls adCb.onEvent once,
     * either directly or at the end of parseRemoteConfig.
     */
    public static void fetchRemoteConfig(Context context, AdCallback adCb, Boolean reviewOnFail) {
        // dev渠道不拉取配置
        if (channel != null && channel.equals("dev")) {
            if (adCb != null) {
                adCb.onEvent();
            }
            return;
        }

        // The POST carries an empty parameter map. Any identifying data has to come from
        // HTApiClient itself.
        HTApiClient.getInstance().asyncPost("/track/getConfig", new HashMap<>(), new HTApiCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                AdConfigHolder.onRemoteConfigLoaded(context, adCb, jsonStr);
            }

            @Override
            public void onFail(String errMsg) {
                Log.d(AdConfigHolder.getTag(), "getRemoteConfig fail: " + errMsg);
                // With reviewOnFail true, a failed fetch forces reviewing on and persists it under
                // KEY_REVIEWING. With false, the current flags stay as they were.
                if (reviewOnFail) {
                    reviewing = true;
                    AdPrefs.putBoolean(context, "KEY_REVIEWING", reviewing);
                }
                if (adCb != null) {
                    adCb.onEvent();
                }
            }
        });
    }

    /**
     * Passes reviewOnFail false, so a failed fetch leaves reviewing and skipAntiAddict as they
     * were.
     */
    public static void fetchRemoteConfigDefault(Context context, AdCallback adCb) {
        fetchRemoteConfig(context, adCb, false);
    }

    /**
     * Any Exception is caught and logged, and the config is still returned. Fields set before the
     * failure keep their parsed values, the rest keep AdConfig's own initial values, and
     * applyDefaultAdConfig is skipped. For example, a JSON syntax error leaves every field at
     * AdConfig's initial value.
     */
    public static AdConfig parseBaseConfig(Context context) {
        AdConfig config = new AdConfig();
        try {
            String jsonStr;
            // Equality with this literal selects the plain-text source from
            // UrlProvider.getUrl(true). Every other channel loads bytes from getUrl(false) and
            // decodes them with a key that StringDecoder derives from the package name, then reads
            // them as UTF-8.
            if (channel.equals("CHANNEL_PLACEHOLDER")) {
                jsonStr = ConfigLoader.loadText(UrlProvider.getUrl(true), context);
            } else {
                byte[] bytes = ConfigLoader.loadBytes(UrlProvider.getUrl(false), context);
                String key = StringDecoder.getKey(context.getPackageName());
                byte[] decrypt = StringDecoder.decode(bytes, key);
                jsonStr = new String(decrypt, StandardCharsets.UTF_8);
            }
            // Logs the whole decoded JSON at debug level.
            AdLog.logDebugWithTag(LOG_TAG, "parseBaseConfig: " + jsonStr);
            JSONObject dc = new JSONObject(jsonStr);
            // Sets the static nickname as a side effect of parsing, with "" when "nn" is absent.
            nickname = dc.optString("nn", "");
            config.setAppId(dc.optString("appId", ""));
            config.setAppName(dc.optString("appName", ""));
            config.setAppSecret(dc.optString("appSecret", ""));
            // Falls back to Configuration.ORIENTATION_PORTRAIT, and rotation is off unless
            // "rotatable" is true.
            config.setOrientation(dc.optInt("orientation", Configuration.ORIENTATION_PORTRAIT));
            config.setRotatable(dc.optBoolean("rotatable", false));
            // 广告单元ID
            config.setBannerUnitId(dc.optString("bannerUnitId", ""));
            config.setSplashUnitId(dc.optString("splashUnitId", ""));
            config.setInsertUnitId(dc.optString("insertUnitId", ""));
            config.setInterFullUnitId(dc.optString("interFullUnitId", ""));
            config.setRewardUnitId(dc.optString("rewardUnitId", ""));
            config.setFeedUnitId(dc.optString("feedUnitId", ""));
            config.setSelfRenderUnitId(dc.optString("selfRenderUnitId", ""));
            config.setSelfRender2UnitId(dc.optString("selfRender2UnitId", ""));
            config.setBanner2UnitId(dc.optString("banner2UnitId", ""));
            config.setNativeBannerUnitId(dc.optString("nativeBannerUnitId", ""));
            config.setNativeBanner2UnitId(dc.optString("nativeBanner2UnitId", ""));
            config.setPatchUnitId(dc.optString("patchUnitId", ""));
            // 广告参数
            config.setBannerWidth(dc.optDouble("bannerWidth", 640D));
            config.setBannerHeight(dc.optDouble("bannerHeight", 100D));
            config.setBannerDelay(dc.optInt("bannerDelay", 10));
            config.setBannerRefreshSecond(dc.optInt("bannerRefreshSecond", 30));
            config.setBanner2RefreshSecond(dc.optInt("banner2RefreshSecond", 10));
            config.setBanner3RefreshSecond(dc.optInt("banner3RefreshSecond", 10));
            config.setNativeBannerRefreshSecond(dc.optInt("nativeBannerRefreshSecond", 10));
            config.setBannerPos(dc.optString("bannerPos", ""));
            config.setBannerAlign(dc.optString("bannerAlign", PositionOptions.Horizontal.CENTER.name()));
            config.setBannerMargin(dc.optInt("bannerMargin", 0));
            config.setBannerFullScreen(dc.optBoolean("bannerFullScreen", true));
            config.setBanner2Pos(dc.optString("banner2Pos", ""));
            config.setBanner2Align(dc.optString("banner2Align", PositionOptions.Horizontal.CENTER.name()));
            config.setBanner2Margin(dc.optInt("banner2Margin", 0));
            // The width, height and full-screen defaults for banner2, banner3 and the native
            // banner come from AdConfig's getDefault methods rather than from literals.
            config.setBanner2Width(dc.optDouble("banner2Width", config.getDefaultWidth()));
            config.setBanner2Height(dc.optDouble("banner2Height", config.getDefaultHeight()));
            config.setBanner2FullScreen(dc.optBoolean("banner2FullScreen", config.getDefaultFullScreen()));
            config.setBanner3Pos(dc.optString("banner3Pos", ""));
            config.setBanner3Align(dc.optString("banner3Align", PositionOptions.Horizontal.CENTER.name()));
            config.setBanner3Margin(dc.optInt("banner3Margin", 0));
            config.setBanner3Width(dc.optDouble("banner3Width", config.getDefaultWidth()));
            config.setBanner3Height(dc.optDouble("banner3Height", config.getDefaultHeight()));
            config.setBanner3FullScreen(dc.optBoolean("banner3FullScreen", config.getDefaultFullScreen()));
            config.setNativeBannerPos(dc.optString("nativeBannerPos", ""));
            config.setNativeBannerAlign(dc.optString("nativeBannerAlign", PositionOptions.Horizontal.CENTER.name()));
            config.setNativeBannerMargin(dc.optInt("nativeBannerMargin", 0));
            config.setNativeBannerWidth(dc.optDouble("nativeBannerWidth", config.getDefaultWidth()));
            config.setNativeBannerHeight(dc.optDouble("nativeBannerHeight", config.getDefaultHeight()));
            config.setNativeBannerFullScreen(dc.optBoolean("nativeBannerFullScreen", config.getDefaultFullScreen()));
            config.setNativeBannerAlpha(dc.optDouble("nativeBannerAlpha", 1D));

            // patchCooling defaults to 15, while the banner and self-render coolings default to 0.
            config.setBannerCooling(dc.optInt("bannerCooling", 0));
            config.setSelfRenderCooling(dc.optInt("selfRenderCooling", 0));
            config.setPatchCooling(dc.optInt("patchCooling", 15));

            // 自渲染位置
            config.setSelfRenderPos(dc.optString("selfRenderPos", PositionOptions.Vertical.TOP.name()));
            config.setSelfRenderAlign(dc.optString("selfRenderAlign", PositionOptions.Horizontal.LEFT.name()));
            config.setSelfRenderMarginX(dc.optInt("selfRenderMarginX", 0));
            config.setSelfRenderMarginY(dc.optInt("selfRenderMarginY", 0));
            // 自渲染位置2
            config.setSelfRender2Pos(dc.optString("selfRender2Pos", PositionOptions.Vertical.TOP.name()));
            config.setSelfRender2Align(dc.optString("selfRender2Align", PositionOptions.Horizontal.LEFT.name()));
            config.setSelfRender2MarginX(dc.optInt("selfRender2MarginX", 0));
            config.setSelfRender2MarginY(dc.optInt("selfRender2MarginY", 0));
            // 自渲染其他
            config.setSelfRenderSize(dc.optInt("selfRenderSize", 75));
            config.setSelfRenderAlpha(dc.optDouble("selfRenderAlpha", 1D));
            config.setSelfRenderRefreshSecond(dc.optInt("selfRenderRefreshSecond", 15));
            config.setSelfRender2RefreshSecond(dc.optInt("selfRender2RefreshSecond", 60));
            config.setSkipRewardCount(dc.optInt("skipRewardCount", 0));

            config.setFeedPos(dc.optString("feedPos", PositionOptions.Vertical.CENTER.name()));
            config.setFeedMargin(dc.optInt("feedMargin", 0));
            // applyDefaultAdConfig sets this key again with the same default, so the value here is
            // written twice with the same result.
            config.setFeedAutoCloseSecond(dc.optDouble("feedAutoCloseSecond", 0D));

            // optString returns "" for a missing key, so sceneConfig is set only when the JSON has
            // a non-empty string. Otherwise AdConfig's initial scene config stays.
            if (!TextUtils.isEmpty(dc.optString("sceneConfig"))) {
                config.setSceneConfig(JsonUtils.parseJsonObject(dc.optString("sceneConfig")));
            }

            // Called last. Its refresh-second keys repeat those read above with the same defaults,
            // so for the base JSON they give the same values.
            applyDefaultAdConfig(config, dc);
        } catch (Exception e) {
            AdLog.logErrorWithTagAndThrowable(LOG_TAG, "htgm加载失败", e);
        }
        return config;
    }

    /**
     * Every field is written whether or not its key is present. With the remote JSON this resets
     * fields to the literal defaults. For example, if the base JSON sets timingInterPeriod to 60
     * and the remote response lacks it, the value becomes 90.
     */
    public static void applyDefaultAdConfig(AdConfig config, JSONObject dc) {
        config.setShowSelfRender(dc.optBoolean("showSelfRender", false)); // 是否显示自渲染
        config.setShowBanner2(dc.optBoolean("showBanner2", true)); // 是否显示2号位banner
        config.setTimingInterPeriod(dc.optInt("timingInterPeriod", 90));
        config.setRewardTimingInsert(dc.optInt("rewardTimingInsert", 3));
        config.setRewardTimingInsertAdType(dc.optInt("rewardTimingInsertAdType", 7));
        config.setRewardFirstInsert(dc.optBoolean("rewardFirstInsert", false)); // 观看第一次激励视频就播放插屏
        config.setRewardFirstFullVideo(dc.optBoolean("rewardFirstFullVideo", false)); // 观看第一次激励视频就播放全屏视频
        config.setFullVideoTimesInsert(dc.optInt("fullVideoTimesInsert", 0)); // 全屏视频打开次数触发插屏
        config.setFullVideoTimesInsertAdType(dc.optInt("fullVideoTimesInsertAdType", 1));
        config.setInsertCoolDownSecond(dc.optInt("insertCoolDownSecond", 0)); // 插屏冷却时间，单位秒
        config.setTimingAdModel(dc.optInt("timingAdModel", 3));
        config.setTimingAdType(dc.optInt("timingAdType", 2));
        config.setInsertAdType(dc.optInt("insertAdType", 4));
        config.setFullVideoAdType(dc.optInt("fullVideoAdType", 1));
        config.setEnterAdType(dc.optInt("enterAdType", 0));
        config.setAfterRewardAdType(dc.optInt("afterRewardAdType", 4));
        config.setSceneCoolDownSecond(dc.optInt("sceneCoolDownSecond", 0));
        config.setSceneRandomRatio(dc.optInt("sceneRandomRatio", 10));
        config.setFullVideoCloseAdRatio(dc.optInt("fullVideoCloseAdRatio", 68));
        config.setFullVideoCloseInsertRatio(dc.optInt("fullVideoCloseInsertRatio", 50));
        config.setFeedAutoCloseSecond(dc.optDouble("feedAutoCloseSecond", 0D));
        config.setBannerRefreshSecond(dc.optInt("bannerRefreshSecond", 30));
        config.setBanner2RefreshSecond(dc.optInt("banner2RefreshSecond", 10));
        config.setBanner3RefreshSecond(dc.optInt("banner3RefreshSecond", 10));
        config.setNativeBannerRefreshSecond(dc.optInt("nativeBannerRefreshSecond", 10));
    }

    /**
     * The locals reviewing and skipAntiAddict hide the static fields, so the statics are assigned
     * through the class name. The remote keys win, and the channel-derived values are used only
     * when a key is absent. For example, a vivo channel with no KEY_REVIEWING gives false, while
     * KEY_REVIEWING true gives true.
     */
    public static void parseRemoteConfig(Context context, AdCallback adCb, String jsonStr) {
        AdLog.logDebugWithTag(LOG_TAG, "parseRemoteConfig: " + jsonStr);
        JSONObject dc = JsonUtils.parseJsonObject(jsonStr);
        boolean localReviewing = !channel.startsWith("vivo");
        boolean localSkipAntiAddict = channel.startsWith("vivo");
        boolean reviewing = dc.optBoolean("KEY_REVIEWING", localReviewing);
        boolean skipAntiAddict = dc.optBoolean("KEY_SKIP_ANTI_ADDICT", localSkipAntiAddict);
        AdConfigHolder.reviewing = reviewing;
        AdConfigHolder.skipAntiAddict = skipAntiAddict;
        AdLog.logErrorWithTag(LOG_TAG, "remote, review: " + reviewing + ", skipAntiAddict: " + skipAntiAddict);
        // Both flags are written to AdPrefs under the same keys as the JSON, so the remote
        // decision is stored on the device.
        AdPrefs.putBoolean(context, "KEY_REVIEWING", reviewing);
        AdPrefs.putBoolean(context, "KEY_SKIP_ANTI_ADDICT", skipAntiAddict);

        // Computed after the static reviewing is updated, so it uses the remote value. While
        // reviewing is true it is always false.
        allowAdsInRegion = !reviewing && AdConfigChecker.checkRegionAllowed();

        // Applies to the shared adConfig built by loadConfig. See applyDefaultAdConfig for how
        // missing keys reset fields.
        applyDefaultAdConfig(adConfig, dc);
        timeStamp = dc.optString("ts");
        // "td" and "tcd" fall back to 500, and "tsr" falls back to true, each time a response
        // lacks them.
        timeDelay = dc.optLong("td", 500L);

        timeCoolDown = dc.optLong("tcd", 500L);

        timeSplashRefresh = dc.optBoolean("tsr", true);

        // appKey
        appKey = dc.optString("ak");

        // Reset to false by any response without "patchAdEnable".
        patchAdEnable = dc.optBoolean("patchAdEnable", false);
        try {
            // adExtraConfig holds JSON as a string inside the response and is parsed a second
            // time. A JSONException skips the rest of this block but still reaches the callback
            // below.
            String sdkConfig = dc.has("adExtraConfig") ? dc.getString("adExtraConfig") : "";
            if (!TextUtils.isEmpty(sdkConfig)) {
                // Only the keys present in the extra config override adConfig, apart from the size
                // fields that applyExtraConfig resets.
                applyExtraConfig(adConfig, JsonUtils.parseJsonObject(sdkConfig));
            }
            // A non-empty adSceneConfig replaces the scene config that the base JSON's sceneConfig
            // may have set.
            String adSceneConfigJson = dc.optString("adSceneConfig");
            if (!TextUtils.isEmpty(adSceneConfigJson)) {
                adConfig.setSceneConfig(JsonUtils.parseJsonObject(adSceneConfigJson));
            }
        } catch (JSONException e) {
            Log.d(getTag(), "getExtraConfig fail: " + jsonStr);
        }
        // The callback fires after all fields are updated, so listeners read the new values.
        if (adCb != null) {
            adCb.onEvent();
        }
    }

    /**
     * Overrides each field only when its key is present, with two exceptions. bannerRefreshSecond
     * needs a value above 0. The width, height and full-screen settings of banner2, banner3 and
     * the native banner go back to AdConfig's defaults when their key is absent, which undoes
     * base-JSON values for them.
     */
    public static void applyExtraConfig(AdConfig config, JSONObject sdkConfig) {
        if (sdkConfig.has("bannerUnitId")) {
            config.setBannerUnitId(sdkConfig.optString("bannerUnitId"));
        }
        if (sdkConfig.has("insertUnitId")) {
            config.setInsertUnitId(sdkConfig.optString("insertUnitId"));
        }
        if (sdkConfig.has("interFullUnitId")) {
            config.setInterFullUnitId(sdkConfig.optString("interFullUnitId"));
        }
        if (sdkConfig.has("rewardUnitId")) {
            config.setRewardUnitId(sdkConfig.optString("rewardUnitId"));
        }
        if (sdkConfig.has("splashUnitId")) {
            config.setSplashUnitId(sdkConfig.optString("splashUnitId"));
        }
        if (sdkConfig.has("feedUnitId")) {
            config.setFeedUnitId(sdkConfig.optString("feedUnitId"));
        }
        //自渲染第一配置项
        if (sdkConfig.has("selfRenderUnitId")) {
            config.setSelfRenderUnitId(sdkConfig.optString("selfRenderUnitId"));
        }
        //自渲染第二配置项
        if (sdkConfig.has("selfRender2UnitId")) {
            config.setSelfRender2UnitId(sdkConfig.optString("selfRender2UnitId"));
        }

        if (sdkConfig.has("banner2UnitId")) {
            config.setBanner2UnitId(sdkConfig.optString("banner2UnitId"));
        }
        if (sdkConfig.has("nativeBannerUnitId")) {
            config.setNativeBannerUnitId(sdkConfig.optString("nativeBannerUnitId"));
        }
        if (sdkConfig.has("nativeBanner2UnitId")) {
            config.setNativeBanner2UnitId(sdkConfig.optString("nativeBanner2UnitId"));
        }

        if (sdkConfig.has("bannerWidth")) {
            config.setBannerWidth(sdkConfig.optDouble("bannerWidth"));
        }
        if (sdkConfig.has("bannerHeight")) {
            config.setBannerHeight(sdkConfig.optDouble("bannerHeight"));
        }
        if (sdkConfig.has("bannerDelay")) {
            config.setBannerDelay(sdkConfig.optInt("bannerDelay"));
        }
        // A value of 0 or below is ignored and keeps the previous refresh, while 45 is applied.
        // The other refresh keys accept any value.
        if (sdkConfig.has("bannerRefreshSecond") && sdkConfig.optInt("bannerRefreshSecond") > 0) {
            config.setBannerRefreshSecond(sdkConfig.optInt("bannerRefreshSecond"));
        }

        if (sdkConfig.has("banner2RefreshSecond")) {
            config.setBanner2RefreshSecond(sdkConfig.optInt("banner2RefreshSecond"));
        }
        if (sdkConfig.has("banner3RefreshSecond")) {
            config.setBanner3RefreshSecond(sdkConfig.optInt("banner3RefreshSecond"));
        }
        if (sdkConfig.has("nativeBannerRefreshSecond")) {
            config.setNativeBannerRefreshSecond(sdkConfig.optInt("nativeBannerRefreshSecond"));
        }

        if (sdkConfig.has("bannerPos")) {
            config.setBannerPos(sdkConfig.optString("bannerPos"));
        }
        if (sdkConfig.has("bannerAlign")) {
            config.setBannerAlign(sdkConfig.optString("bannerAlign"));
        }
        if (sdkConfig.has("bannerMargin")) {
            config.setBannerMargin(sdkConfig.optInt("bannerMargin"));
        }
        if (sdkConfig.has("bannerFullScreen")) {
            config.setBannerFullScreen(sdkConfig.optBoolean("bannerFullScreen"));
        }

        if (sdkConfig.has("banner2Pos")) {
            config.setBanner2Pos(sdkConfig.optString("banner2Pos"));
        }
        if (sdkConfig.has("banner2Align")) {
            config.setBanner2Align(sdkConfig.optString("banner2Align"));
        }
        if (sdkConfig.has("banner2Margin")) {
            config.setBanner2Margin(sdkConfig.optInt("banner2Margin"));
        }
        // Unlike most keys, an absent key here still writes a value, AdConfig's default width. The
        // same holds for height and full screen in this block and the two below.
        if (sdkConfig.has("banner2Width")) {
            config.setBanner2Width(sdkConfig.optDouble("banner2Width"));
        } else {
            config.setBanner2Width(config.getDefaultWidth());
        }
        if (sdkConfig.has("banner2Height")) {
            config.setBanner2Height(sdkConfig.optDouble("banner2Height"));
        } else {
            config.setBanner2Height(config.getDefaultHeight());
        }
        if (sdkConfig.has("banner2FullScreen")) {
            config.setBanner2FullScreen(sdkConfig.optBoolean("banner2FullScreen"));
        } else {
            config.setBanner2FullScreen(config.getDefaultFullScreen());
        }

        if (sdkConfig.has("banner3Pos")) {
            config.setBanner3Pos(sdkConfig.optString("banner3Pos"));
        }
        if (sdkConfig.has("banner3Align")) {
            config.setBanner3Align(sdkConfig.optString("banner3Align"));
        }
        if (sdkConfig.has("banner3Margin")) {
            config.setBanner3Margin(sdkConfig.optInt("banner3Margin"));
        }
        if (sdkConfig.has("banner3Width")) {
            config.setBanner3Width(sdkConfig.optDouble("banner3Width"));
        } else {
            config.setBanner3Width(config.getDefaultWidth());
        }
        if (sdkConfig.has("banner3Height")) {
            config.setBanner3Height(sdkConfig.optDouble("banner3Height"));
        } else {
            config.setBanner3Height(config.getDefaultHeight());
        }
        if (sdkConfig.has("banner3FullScreen")) {
            config.setBanner3FullScreen(sdkConfig.optBoolean("banner3FullScreen"));
        } else {
            config.setBanner3FullScreen(config.getDefaultFullScreen());
        }

        if (sdkConfig.has("nativeBannerPos")) {
            config.setNativeBannerPos(sdkConfig.optString("nativeBannerPos"));
        }
        if (sdkConfig.has("nativeBannerAlign")) {
            config.setNativeBannerAlign(sdkConfig.optString("nativeBannerAlign"));
        }
        if (sdkConfig.has("nativeBannerMargin")) {
            config.setNativeBannerMargin(sdkConfig.optInt("nativeBannerMargin"));
        }
        if (sdkConfig.has("nativeBannerWidth")) {
            config.setNativeBannerWidth(sdkConfig.optDouble("nativeBannerWidth"));
        } else {
            config.setNativeBannerWidth(config.getDefaultWidth());
        }
        if (sdkConfig.has("nativeBannerHeight")) {
            config.setNativeBannerHeight(sdkConfig.optDouble("nativeBannerHeight"));
        } else {
            config.setNativeBannerHeight(config.getDefaultHeight());
        }
        if (sdkConfig.has("nativeBannerFullScreen")) {
            config.setNativeBannerFullScreen(sdkConfig.optBoolean("nativeBannerFullScreen"));
        } else {
            config.setNativeBannerFullScreen(config.getDefaultFullScreen());
        }
        if (sdkConfig.has("nativeBannerAlpha")) {
            config.setNativeBannerAlpha(sdkConfig.optDouble("nativeBannerAlpha"));
        }

        if (sdkConfig.has("bannerCooling")) {
            config.setBannerCooling(sdkConfig.optInt("bannerCooling"));
        }
        if (sdkConfig.has("selfRenderCooling")) {
            config.setSelfRenderCooling(sdkConfig.optInt("selfRenderCooling"));
        }
        if (sdkConfig.has("patchCooling")) {
            config.setPatchCooling(sdkConfig.optInt("patchCooling"));
        }

        // 自渲染位置 第一配置项
        if (sdkConfig.has("selfRenderPos")) {
            config.setSelfRenderPos(sdkConfig.optString("selfRenderPos"));
        }
        if (sdkConfig.has("selfRenderAlign")) {
            config.setSelfRenderAlign(sdkConfig.optString("selfRenderAlign"));
        }
        if (sdkConfig.has("selfRenderMarginX")) {
            config.setSelfRenderMarginX(sdkConfig.optInt("selfRenderMarginX"));
        }
        if (sdkConfig.has("selfRenderMarginY")) {
            config.setSelfRenderMarginY(sdkConfig.optInt("selfRenderMarginY"));
        }
        if (sdkConfig.has("selfRenderSize")) {
            config.setSelfRenderSize(sdkConfig.optInt("selfRenderSize"));
        }
        if (sdkConfig.has("selfRenderAlpha")) {
            config.setSelfRenderAlpha(sdkConfig.optDouble("selfRenderAlpha"));
        }
        if (sdkConfig.has("selfRenderRefreshSecond")) {
            config.setSelfRenderRefreshSecond(sdkConfig.optInt("selfRenderRefreshSecond"));
        }
        if (sdkConfig.has("skipRewardCount")) {
            config.setSkipRewardCount(sdkConfig.optInt("skipRewardCount"));
        }
        // 自渲染位置 第二配置项
        if (sdkConfig.has("selfRender2Pos")) {
            config.setSelfRender2Pos(sdkConfig.optString("selfRender2Pos"));
        }
        if (sdkConfig.has("selfRender2Align")) {
            config.setSelfRender2Align(sdkConfig.optString("selfRender2Align"));
        }
        if (sdkConfig.has("selfRender2MarginX")) {
            config.setSelfRender2MarginX(sdkConfig.optInt("selfRender2MarginX"));
        }
        if (sdkConfig.has("selfRender2MarginY")) {
            config.setSelfRender2MarginY(sdkConfig.optInt("selfRender2MarginY"));
        }
        if (sdkConfig.has("selfRender2RefreshSecond")) {
            config.setSelfRender2RefreshSecond(sdkConfig.optInt("selfRender2RefreshSecond"));
        }

        if (sdkConfig.has("feedPos")) {
            config.setFeedPos(sdkConfig.optString("feedPos"));
        }
        // Patch unit and feed settings follow the same rule: applied only when present, otherwise
        // left as parsed before.
        if (sdkConfig.has("patchUnitId")) {
            config.setPatchUnitId(sdkConfig.optString("patchUnitId"));
        }
        if (sdkConfig.has("feedMargin")) {
            config.setFeedMargin(sdkConfig.optInt("feedMargin"));
        }
        if (sdkConfig.has("feedAutoCloseSecond")) {
            config.setFeedAutoCloseSecond(sdkConfig.optDouble("feedAutoCloseSecond"));
        }
    }

    /**
     * Runs an async OkHttp GET on the shared client, and the callbacks run on OkHttp's thread. A
     * failure is only logged. A missing body, missing "data" object or empty city returns quietly
     * without touching the stored city.
     */
    public static void updateCity(Context ctx, boolean isInit) {
        Request request = new Request.Builder().url("https://api.bilibili.com/x/web-interface/zone").get().build();
        HTApiClient.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                AdLog.logErrorWithTagAndThrowable(getTag(), "updateCity fail.", e);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                if (null == response.body()) {
                    return;
                }
                // body().string() reads the whole stream, so the body can be read only once.
                JSONObject jsonObject = JsonUtils.parseJsonObject(response.body().string());
                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                if (null == dataJsonObject) {
                    return;
                }
                String tempCity = dataJsonObject.optString("city");
                AdLog.logDebugWithTag(getTag(), "city: " + tempCity);
                if (TextUtils.isEmpty(tempCity)) {
                    return;
                }
                // The default "" means the first successful lookup always counts as a change. The
                // new city is stored before the comparison, so each change triggers at most one
                // refetch.
                String savedCity = AdPrefs.getString(ctx, "KEY_CITY", "");
                AdPrefs.putString(ctx, "KEY_CITY", tempCity);
                city = tempCity;
                if (!tempCity.equals(savedCity)) {
                    // Refetches only when isInit is true. It uses an empty callback and
                    // reviewOnFail false, so a failure leaves reviewing unchanged.
                    if (isInit) {
                        fetchRemoteConfig(ctx, () -> {

                        }, false);
                    }
                }
            }
        });
    }

    /**
     * The path comes from channel and htAppId. For example, channel "store" with htAppId 1024
     * gives "/gmconfig/store_1024.json". adcb is called without a null check, so a caller must
     * pass one. Each branch, including errors, ends in exactly one onEvent, with success reaching
     * it through parseRemoteConfig.
     */
    public static void updateRemoteConfigByCdn(Context context, AdCallback adcb) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/gmconfig/" + channel + "_" + htAppId + ".json");
        HTApiClient.getInstance().sendAsyncRequest(request, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
                AdLog.logErrorWithThrowable("updateRemoteConfigAsyncByCdn fail", e);
                adcb.onEvent();
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                try {
                    // Any status other than 200 skips parsing, leaving the current config and
                    // flags as they are.
                    if (response.getCode() != 200) {
                        AdLog.logDebug("updateRemoteConfigAsyncByCdn fail, code=" + response.getCode());
                        adcb.onEvent();
                    } else if (response.getBody() != null) {
                        // The body is turned into text with the platform's default charset and
                        // passed on as remote config.
                        onRemoteConfigLoaded(context, adcb, new String(response.getBody()));
                    } else {
                        AdLog.logDebug("updateRemoteConfigAsyncByCdn fail, body is null");
                        adcb.onEvent();
                    }
                } catch (Throwable e) {
                    AdLog.logErrorWithThrowable("unknown error", e);
                    adcb.onEvent();
                }
            }
        });
    }
}
