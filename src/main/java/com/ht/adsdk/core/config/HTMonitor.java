package com.ht.adsdk.core.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide session state shared by the scheduler, the ads and the tracker: counters, times
 * (ms) and the per-placement-type show and click counts sent with each tracking event.
 */
public class HTMonitor {

    /** Full-screen and overlay ads on screen now. */
    public static final AtomicInteger showingAdCount = new AtomicInteger();
    public static final AtomicInteger buttonCdCount = new AtomicInteger();
    public static final AtomicInteger startedCount = new AtomicInteger();

    public static Integer currentScene = 0;
    public static int tickCount, rewardTimingCount, showCounter, foregroundGapLevel, trackTotalCount;
    public static long lastBannerShowTime, lastCloseTime, lastInsertShowTime, lastLeaveTime, lastRequestTime,
            lastResultTime, lastSendTime, lastShowTime, lastStatusTime, backgroundSince, onlineStartTime,
            playStartTime, trackStartTime, sceneCdStartTime, sceneCdDuration, trafficTotal;
    /** Seconds played since playStartTime, as of the last recorded show or click. */
    public static long activeTime;
    public static boolean monitorPaused;

    private static boolean adShowing, playing;
    private static final Map<String, Integer> showCounts = new ConcurrentHashMap<>();
    private static final Map<String, Integer> clickCounts = new ConcurrentHashMap<>();

    /** The game screen started: online time counts from the first session, tracking from this one. */
    public static void startSession() {
        long now = System.currentTimeMillis();
        if (onlineStartTime == 0) {
            onlineStartTime = now;
            lastShowTime = now;
        }
        trackStartTime = now;
    }

    /** Timer ticks count once a session has started, except while a video plays or an overlay ad shows. */
    public static boolean isActive() {
        return trackStartTime > 0 && !monitorPaused && !playing && !adShowing;
    }

    /** A timing slot comes every timingInterPeriod seconds of ticks (5 s each). */
    public static boolean isRewardTimingEnabled() {
        int period = AdConfigHolder.adConfig.getTimingInterPeriod() / 5;
        return period > 0 && tickCount % period == 0;
    }

    public static void setAdShowing(boolean showing) {
        adShowing = showing;
    }

    public static void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    /** Also stamps lastBannerShowTime for banners and lastInsertShowTime for inserts and full videos. */
    public static void recordShow(String placementType) {
        count(showCounts, placementType);
        if (placementType.contains("BANNER")) {
            lastBannerShowTime = System.currentTimeMillis();
        } else if (placementType.equals("INSERT") || placementType.equals("FULL_VIDEO")) {
            lastInsertShowTime = System.currentTimeMillis();
        }
    }

    public static void recordClick(String placementType) {
        count(clickCounts, placementType);
    }

    public static int getShowPlacementCount(String placementType) {
        return showCounts.getOrDefault(placementType, 0);
    }

    public static int getClickPlacementCount(String placementType) {
        return clickCounts.getOrDefault(placementType, 0);
    }

    /** Tracked shows and clicks of this placement type. */
    public static int getTrPlacementCount(String placementType) {
        return getShowPlacementCount(placementType) + getClickPlacementCount(placementType);
    }

    private static void count(Map<String, Integer> counts, String placementType) {
        counts.merge(placementType, 1, Integer::sum);
        trackTotalCount++;
        if (playStartTime > 0) {
            activeTime = (System.currentTimeMillis() - playStartTime) / 1000;
        }
    }
}
