/*
 * Holds the ad settings as plain fields. Each field is written by a setter named after its config
 * key and read back by getters under the names that the ads, the scheduler and the signer call, so
 * a field's setter and getter names often differ (setFeedPos feeds getNativeExpressPos). Several
 * getters alias one field, and some return Integer, Double or Boolean by autoboxing a primitive
 * field, so those never return null. No setter checks a range or format; each value is kept as
 * given. Every field keeps its Java default (0, 0.0, false or null) until set, except
 * defaultAdsEnabled.
 */
package com.ht.adsdk.core.config;

import org.json.JSONObject;

/**
 * The ad config: one field per config key (the setter's name), read back under the names the
 * ads and the scheduler use.
 */
public class AdConfig {

    private String appId;
    private String appName;
    private String appSecret;
    private int orientation;
    private boolean rotatable;
    private String bannerUnitId;
    private String banner2UnitId;
    private String nativeBannerUnitId;
    private String nativeBanner2UnitId;
    private String splashUnitId;
    private String insertUnitId;
    private String interFullUnitId;
    private String rewardUnitId;
    private String feedUnitId;
    private String selfRenderUnitId;
    private String selfRender2UnitId;
    private String patchUnitId;
    private double bannerWidth;
    private double bannerHeight;
    private boolean bannerFullScreen;
    private double banner2Width;
    private double banner2Height;
    private boolean banner2FullScreen;
    private double nativeBannerWidth;
    private double nativeBannerHeight;
    private boolean nativeBannerFullScreen;
    private double banner3Width;
    private double banner3Height;
    private boolean banner3FullScreen;
    private int bannerDelay;
    private int bannerRefreshSecond;
    private int banner2RefreshSecond;
    private int nativeBannerRefreshSecond;
    private int banner3RefreshSecond;
    private String bannerPos;
    private String bannerAlign;
    private int bannerMargin;
    private String banner2Pos;
    private String banner2Align;
    private int banner2Margin;
    private String banner3Pos;
    private String banner3Align;
    private int banner3Margin;
    private String nativeBannerPos;
    private String nativeBannerAlign;
    private int nativeBannerMargin;
    private double nativeBannerAlpha;
    private int bannerCooling;
    private int selfRenderCooling;
    private int patchCooling;
    private String selfRenderPos;
    private String selfRenderAlign;
    private int selfRenderMarginX;
    private int selfRenderMarginY;
    private String selfRender2Pos;
    private String selfRender2Align;
    private int selfRender2MarginX;
    private int selfRender2MarginY;
    private int selfRenderSize;
    private double selfRenderAlpha;
    private int selfRenderRefreshSecond;
    private int selfRender2RefreshSecond;
    private int skipRewardCount;
    private String feedPos;
    private int feedMargin;
    /**
     * A double, so a fractional value such as 2.5 seconds is kept as given;
     * getNativeExpressAutoCloseSeconds reads it back boxed.
     */
    private double feedAutoCloseSecond;
    /**
     * Held by reference: setSceneConfig stores the caller's object and getSceneConfig hands back
     * that same instance, so an edit made through either side is seen by the other; it is null
     * until set.
     */
    private JSONObject sceneConfig;
    private boolean showSelfRender;
    private boolean showBanner2;
    private int timingInterPeriod;
    private int timingAdModel;
    private int timingAdType;
    private int rewardTimingInsert;
    private int rewardTimingInsertAdType;
    private boolean rewardFirstInsert;
    private boolean rewardFirstFullVideo;
    private int fullVideoTimesInsert;
    private int fullVideoTimesInsertAdType;
    private int insertCoolDownSecond;
    private int sceneCoolDownSecond;
    private int insertAdType;
    private int fullVideoAdType;
    private int enterAdType;
    private int afterRewardAdType;
    private int sceneRandomRatio;
    private int fullVideoCloseAdRatio;
    private int fullVideoCloseInsertRatio;
    /**
     * The only field with a non-default initial value, so ads count as enabled until
     * setDefaultAdsEnabled(false) is called, while every other boolean here starts false.
     */
    private boolean defaultAdsEnabled = true;

    public void setAppId(String appId) { this.appId = appId; }
    /**
     * The config key appId is read back only as getMediaId.
     */
    public String getMediaId() { return appId; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setAppSecret(String appSecret) { this.appSecret = appSecret; }
    /**
     * SignUtil.genSignature uses this value as the HMAC key; while it is null or empty, SignUtil
     * returns an empty signature instead of signing.
     */
    public String getAppSecretKey() { return appSecret; }
    // getDisplayMode: 1 (portrait) gives full-width banners
    public void setOrientation(int orientation) { this.orientation = orientation; }
    /**
     * Three getters read the single orientation field: getOrientation and getDisplayMode box it
     * into an Integer and getScreenOrientation returns the int, so all three always agree and none
     * returns null.
     */
    public Integer getOrientation() { return orientation; }
    public int getScreenOrientation() { return orientation; }
    public Integer getDisplayMode() { return orientation; }
    public void setRotatable(boolean rotatable) { this.rotatable = rotatable; }
    public void setBannerUnitId(String bannerUnitId) { this.bannerUnitId = bannerUnitId; }
    public String getBannerId() { return bannerUnitId; }
    public void setBanner2UnitId(String banner2UnitId) { this.banner2UnitId = banner2UnitId; }
    public String getBanner2Id() { return banner2UnitId; }
    public void setNativeBannerUnitId(String nativeBannerUnitId) { this.nativeBannerUnitId = nativeBannerUnitId; }
    public String getNativeBannerId() { return nativeBannerUnitId; }
    public void setNativeBanner2UnitId(String nativeBanner2UnitId) { this.nativeBanner2UnitId = nativeBanner2UnitId; }
    public String getNativeBanner2Id() { return nativeBanner2UnitId; }
    public void setSplashUnitId(String splashUnitId) { this.splashUnitId = splashUnitId; }
    public String getSplashPositionId() { return splashUnitId; }
    public void setInsertUnitId(String insertUnitId) { this.insertUnitId = insertUnitId; }
    public String getInsertId() { return insertUnitId; }
    public void setInterFullUnitId(String interFullUnitId) { this.interFullUnitId = interFullUnitId; }
    public String getFullVideoId() { return interFullUnitId; }
    public void setRewardUnitId(String rewardUnitId) { this.rewardUnitId = rewardUnitId; }
    public String getRewardVideoId() { return rewardUnitId; }
    public void setFeedUnitId(String feedUnitId) { this.feedUnitId = feedUnitId; }
    public String getNativeExpressId() { return feedUnitId; }
    public void setSelfRenderUnitId(String selfRenderUnitId) { this.selfRenderUnitId = selfRenderUnitId; }
    public String getFloatIconId() { return selfRenderUnitId; }
    public void setSelfRender2UnitId(String selfRender2UnitId) { this.selfRender2UnitId = selfRender2UnitId; }
    // 按类别汇总的广告位（AdConfigHolder.get*UnitIds）
    public String getNormalIds() { return bannerUnitId; }
    public String getMixedIds() { return insertUnitId; }
    public String getMixedFeedIds() { return feedUnitId; }
    public String getSplashIds() { return splashUnitId; }
    /**
     * selfRender2UnitId has no getter of its own, so this is its only reader; getFloatIconId reads
     * selfRenderUnitId instead.
     */
    public String getSplashExtraIds() { return selfRender2UnitId; }
    public String getPatchIds() { return patchUnitId; }
    public void setPatchUnitId(String patchUnitId) { this.patchUnitId = patchUnitId; }
    /**
     * getPatchIds and getNativePatchId both return patchUnitId, so the two always agree.
     */
    public String getNativePatchId() { return patchUnitId; }
    // banner sizes
    public void setBannerWidth(double bannerWidth) { this.bannerWidth = bannerWidth; }
    /**
     * The boxed getter and getDefaultWidth read the same bannerWidth value, as getBannerHeight and
     * getDefaultHeight do for bannerHeight; an unset size reads 0.0.
     */
    public Double getBannerWidth() { return bannerWidth; }
    public double getDefaultWidth() { return bannerWidth; }
    public void setBannerHeight(double bannerHeight) { this.bannerHeight = bannerHeight; }
    public Double getBannerHeight() { return bannerHeight; }
    public double getDefaultHeight() { return bannerHeight; }
    public void setBannerFullScreen(boolean bannerFullScreen) { this.bannerFullScreen = bannerFullScreen; }
    /**
     * getBannerFullScreen (boxed) and getDefaultFullScreen read the same flag, which is false
     * until set.
     */
    public Boolean getBannerFullScreen() { return bannerFullScreen; }
    public boolean getDefaultFullScreen() { return bannerFullScreen; }
    public void setBanner2Width(double banner2Width) { this.banner2Width = banner2Width; }
    public Double getBanner2Width() { return banner2Width; }
    public void setBanner2Height(double banner2Height) { this.banner2Height = banner2Height; }
    public Double getBanner2Height() { return banner2Height; }
    public void setBanner2FullScreen(boolean banner2FullScreen) { this.banner2FullScreen = banner2FullScreen; }
    public Boolean getBanner2FullScreen() { return banner2FullScreen; }
    public void setNativeBannerWidth(double nativeBannerWidth) { this.nativeBannerWidth = nativeBannerWidth; }
    public Double getNativeBannerWidth() { return nativeBannerWidth; }
    public void setNativeBannerHeight(double nativeBannerHeight) { this.nativeBannerHeight = nativeBannerHeight; }
    public Double getNativeBannerHeight() { return nativeBannerHeight; }
    public void setNativeBannerFullScreen(boolean nativeBannerFullScreen) { this.nativeBannerFullScreen = nativeBannerFullScreen; }
    public Boolean getNativeBannerFullScreen() { return nativeBannerFullScreen; }
    // banner 3 is native banner 2
    public void setBanner3Width(double banner3Width) { this.banner3Width = banner3Width; }
    public Double getNativeBanner2Width() { return banner3Width; }
    public void setBanner3Height(double banner3Height) { this.banner3Height = banner3Height; }
    public Double getNativeBanner2Height() { return banner3Height; }
    public void setBanner3FullScreen(boolean banner3FullScreen) { this.banner3FullScreen = banner3FullScreen; }
    public Boolean getNativeBanner2FullScreen() { return banner3FullScreen; }
    public void setBannerDelay(int bannerDelay) { this.bannerDelay = bannerDelay; }
    /**
     * bannerDelay is read as getInitialDelaySeconds, returned as a primitive int; when unset it is
     * 0.
     */
    public int getInitialDelaySeconds() { return bannerDelay; }
    public void setBannerRefreshSecond(int bannerRefreshSecond) { this.bannerRefreshSecond = bannerRefreshSecond; }
    /**
     * Each slot's refresh interval is read boxed under its own name: bannerRefreshSecond through
     * getBannerInterval, banner2RefreshSecond through getBanner2Interval,
     * nativeBannerRefreshSecond through getNativeBannerInterval and banner3RefreshSecond through
     * getNativeBanner2Interval.
     */
    public Integer getBannerInterval() { return bannerRefreshSecond; }
    public void setBanner2RefreshSecond(int banner2RefreshSecond) { this.banner2RefreshSecond = banner2RefreshSecond; }
    public Integer getBanner2Interval() { return banner2RefreshSecond; }
    public void setNativeBannerRefreshSecond(int nativeBannerRefreshSecond) { this.nativeBannerRefreshSecond = nativeBannerRefreshSecond; }
    public Integer getNativeBannerInterval() { return nativeBannerRefreshSecond; }
    public void setBanner3RefreshSecond(int banner3RefreshSecond) { this.banner3RefreshSecond = banner3RefreshSecond; }
    public Integer getNativeBanner2Interval() { return banner3RefreshSecond; }
    public void setBannerPos(String bannerPos) { this.bannerPos = bannerPos; }
    /**
     * Of the banner slots, only the first banner's position, alignment and margin have getters
     * here: getVerticalPosition, getAlignment and getMargin.
     */
    public String getVerticalPosition() { return bannerPos; }
    public void setBannerAlign(String bannerAlign) { this.bannerAlign = bannerAlign; }
    public String getAlignment() { return bannerAlign; }
    public void setBannerMargin(int bannerMargin) { this.bannerMargin = bannerMargin; }
    public Integer getMargin() { return bannerMargin; }
    public void setBanner2Pos(String banner2Pos) { this.banner2Pos = banner2Pos; }
    public void setBanner2Align(String banner2Align) { this.banner2Align = banner2Align; }
    public void setBanner2Margin(int banner2Margin) { this.banner2Margin = banner2Margin; }
    public void setBanner3Pos(String banner3Pos) { this.banner3Pos = banner3Pos; }
    public void setBanner3Align(String banner3Align) { this.banner3Align = banner3Align; }
    public void setBanner3Margin(int banner3Margin) { this.banner3Margin = banner3Margin; }
    public void setNativeBannerPos(String nativeBannerPos) { this.nativeBannerPos = nativeBannerPos; }
    public void setNativeBannerAlign(String nativeBannerAlign) { this.nativeBannerAlign = nativeBannerAlign; }
    public void setNativeBannerMargin(int nativeBannerMargin) { this.nativeBannerMargin = nativeBannerMargin; }
    public void setNativeBannerAlpha(double nativeBannerAlpha) { this.nativeBannerAlpha = nativeBannerAlpha; }
    /**
     * Stored as the double given, without clamping, and read back boxed.
     */
    public Double getNativeBannerAlpha() { return nativeBannerAlpha; }
    public void setBannerCooling(int bannerCooling) { this.bannerCooling = bannerCooling; }
    /**
     * Each cooling value is a plain int read under another name: bannerCooling as
     * getBannerHideSeconds, selfRenderCooling as getIconPauseSeconds and patchCooling as
     * getPatchInterval; an unset one reads 0.
     */
    public Integer getBannerHideSeconds() { return bannerCooling; }
    public void setSelfRenderCooling(int selfRenderCooling) { this.selfRenderCooling = selfRenderCooling; }
    public Integer getIconPauseSeconds() { return selfRenderCooling; }
    public void setPatchCooling(int patchCooling) { this.patchCooling = patchCooling; }
    public int getPatchInterval() { return patchCooling; }
    public void setSelfRenderPos(String selfRenderPos) { this.selfRenderPos = selfRenderPos; }
    /**
     * selfRenderPos is read as the icon's vertical alignment and selfRenderAlign, through
     * getIconXAlign, as its horizontal one; getIconOffset further down returns the Y margin.
     */
    public String getIconYAlign() { return selfRenderPos; }
    public void setSelfRenderAlign(String selfRenderAlign) { this.selfRenderAlign = selfRenderAlign; }
    public String getIconXAlign() { return selfRenderAlign; }
    public void setSelfRenderMarginX(int selfRenderMarginX) { this.selfRenderMarginX = selfRenderMarginX; }
    public void setSelfRenderMarginY(int selfRenderMarginY) { this.selfRenderMarginY = selfRenderMarginY; }
    public Integer getIconOffset() { return selfRenderMarginY; }
    public void setSelfRender2Pos(String selfRender2Pos) { this.selfRender2Pos = selfRender2Pos; }
    public void setSelfRender2Align(String selfRender2Align) { this.selfRender2Align = selfRender2Align; }
    public void setSelfRender2MarginX(int selfRender2MarginX) { this.selfRender2MarginX = selfRender2MarginX; }
    public void setSelfRender2MarginY(int selfRender2MarginY) { this.selfRender2MarginY = selfRender2MarginY; }
    public void setSelfRenderSize(int selfRenderSize) { this.selfRenderSize = selfRenderSize; }
    public void setSelfRenderAlpha(double selfRenderAlpha) { this.selfRenderAlpha = selfRenderAlpha; }
    public void setSelfRenderRefreshSecond(int selfRenderRefreshSecond) { this.selfRenderRefreshSecond = selfRenderRefreshSecond; }
    public int getIconIntervalSeconds() { return selfRenderRefreshSecond; }
    public void setSelfRender2RefreshSecond(int selfRender2RefreshSecond) { this.selfRender2RefreshSecond = selfRender2RefreshSecond; }
    public void setSkipRewardCount(int skipRewardCount) { this.skipRewardCount = skipRewardCount; }
    /**
     * skipRewardCount is read back as getRewardFreeTimes.
     */
    public int getRewardFreeTimes() { return skipRewardCount; }
    // the native express (feed) position and offset
    public void setFeedPos(String feedPos) { this.feedPos = feedPos; }
    public String getNativeExpressPos() { return feedPos; }
    public void setFeedMargin(int feedMargin) { this.feedMargin = feedMargin; }
    public Integer getNativeExpressMargin() { return feedMargin; }
    public void setFeedAutoCloseSecond(double feedAutoCloseSecond) { this.feedAutoCloseSecond = feedAutoCloseSecond; }
    public Double getNativeExpressAutoCloseSeconds() { return feedAutoCloseSecond; }
    public void setSceneConfig(JSONObject sceneConfig) { this.sceneConfig = sceneConfig; }
    public JSONObject getSceneConfig() { return sceneConfig; }
    public void setShowSelfRender(boolean showSelfRender) { this.showSelfRender = showSelfRender; }
    public boolean isIconEnabled() { return showSelfRender; }
    public void setShowBanner2(boolean showBanner2) { this.showBanner2 = showBanner2; }
    /**
     * Reads showBanner2 alone; no other banner field feeds this flag.
     */
    public boolean isBannerEnabled() { return showBanner2; }
    public void setTimingInterPeriod(int timingInterPeriod) { this.timingInterPeriod = timingInterPeriod; }
    /**
     * HTMonitor.isRewardTimingEnabled divides this value by 5, its tick length in seconds, using
     * integer division. For example, 30 gives a slot on every 6th tick and 12 gives every 2nd
     * tick, which is 10 s. Any value below 5, including the unset 0, gives a period of 0 and so no
     * timing slots.
     */
    public int getTimingInterPeriod() { return timingInterPeriod; }
    public void setTimingAdModel(int timingAdModel) { this.timingAdModel = timingAdModel; }
    /**
     * getSceneTriggerMode returns timingAdModel as it was set.
     */
    public int getSceneTriggerMode() { return timingAdModel; }
    // ad types of the timing slots (SceneAdController.trigger)
    public void setTimingAdType(int timingAdType) { this.timingAdType = timingAdType; }
    public Integer getTimingAdType() { return timingAdType; }
    public void setRewardTimingInsert(int rewardTimingInsert) { this.rewardTimingInsert = rewardTimingInsert; }
    public int getRewardTimingInsert() { return rewardTimingInsert; }
    public void setRewardTimingInsertAdType(int rewardTimingInsertAdType) { this.rewardTimingInsertAdType = rewardTimingInsertAdType; }
    /**
     * getRewardTimingAdType returns rewardTimingInsertAdType boxed, while getRewardTimingInsert
     * just above reads the rewardTimingInsert field.
     */
    public Integer getRewardTimingAdType() { return rewardTimingInsertAdType; }
    public void setRewardFirstInsert(boolean rewardFirstInsert) { this.rewardFirstInsert = rewardFirstInsert; }
    public boolean isFirstInsertReward() { return rewardFirstInsert; }
    public void setRewardFirstFullVideo(boolean rewardFirstFullVideo) { this.rewardFirstFullVideo = rewardFirstFullVideo; }
    public boolean isFirstFullVideoReward() { return rewardFirstFullVideo; }
    public void setFullVideoTimesInsert(int fullVideoTimesInsert) { this.fullVideoTimesInsert = fullVideoTimesInsert; }
    /**
     * fullVideoTimesInsert and its ad type are read as getInsertSwapInterval and
     * getInsertSwapAdType, both as primitive ints.
     */
    public int getInsertSwapInterval() { return fullVideoTimesInsert; }
    public void setFullVideoTimesInsertAdType(int fullVideoTimesInsertAdType) { this.fullVideoTimesInsertAdType = fullVideoTimesInsertAdType; }
    public int getInsertSwapAdType() { return fullVideoTimesInsertAdType; }
    public void setInsertCoolDownSecond(int insertCoolDownSecond) { this.insertCoolDownSecond = insertCoolDownSecond; }
    /**
     * Cool-downs are stored in seconds as set, so setInsertCoolDownSecond(30) makes
     * getInsertCoolDown() return 30. HTMonitor keeps its times in milliseconds, so a comparison
     * between the two has to convert units.
     */
    public int getInsertCoolDown() { return insertCoolDownSecond; }
    public void setSceneCoolDownSecond(int sceneCoolDownSecond) { this.sceneCoolDownSecond = sceneCoolDownSecond; }
    public int getSceneCoolDown() { return sceneCoolDownSecond; }
    public void setInsertAdType(int insertAdType) { this.insertAdType = insertAdType; }
    public int getInsertAdType() { return insertAdType; }
    public void setFullVideoAdType(int fullVideoAdType) { this.fullVideoAdType = fullVideoAdType; }
    public int getFullVideoAdType() { return fullVideoAdType; }
    public void setEnterAdType(int enterAdType) { this.enterAdType = enterAdType; }
    public Integer getEnterAdType() { return enterAdType; }
    public void setAfterRewardAdType(int afterRewardAdType) { this.afterRewardAdType = afterRewardAdType; }
    /**
     * getCloseAdType returns afterRewardAdType boxed, as getEnterAdType does for enterAdType.
     */
    public Integer getCloseAdType() { return afterRewardAdType; }
    public void setSceneRandomRatio(int sceneRandomRatio) { this.sceneRandomRatio = sceneRandomRatio; }
    /**
     * The ratios are ints taken as given with no range check: getSceneSplitRate reads
     * sceneRandomRatio, getChainShowRate reads fullVideoCloseAdRatio and getChainInsertRate reads
     * fullVideoCloseInsertRatio.
     */
    public int getSceneSplitRate() { return sceneRandomRatio; }
    public void setFullVideoCloseAdRatio(int fullVideoCloseAdRatio) { this.fullVideoCloseAdRatio = fullVideoCloseAdRatio; }
    public int getChainShowRate() { return fullVideoCloseAdRatio; }
    public void setFullVideoCloseInsertRatio(int fullVideoCloseInsertRatio) { this.fullVideoCloseInsertRatio = fullVideoCloseInsertRatio; }
    public int getChainInsertRate() { return fullVideoCloseInsertRatio; }
    // false switches all ads off (test screen)
    public void setDefaultAdsEnabled(boolean defaultAdsEnabled) { this.defaultAdsEnabled = defaultAdsEnabled; }
    public boolean isDefaultAdsEnabled() { return defaultAdsEnabled; }
}
