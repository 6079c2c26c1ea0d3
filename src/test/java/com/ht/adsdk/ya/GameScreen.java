package com.ht.adsdk.ya;

import android.app.Activity;
import android.view.View;

import com.ht.adsdk.TestEnv;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.stub.HtApiServer;
import com.oo.YdActivity;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import ad.core.base.ActivityLifecycleTracker;
import ad.vivo.RewardVideoAd;
import ads.manager.AdManager;

/**
 * The game screen started after consent with the remote config loaded as the splash loads it (the
 * app fetches it again when the game screen starts), Ads' throttles reset. As a rule it puts back,
 * after each test, the backend's config and the switches a test may leave off for other tests.
 */
public final class GameScreen extends ExternalResource {
    private static String savedConfig;

    @Override
    protected void after() {
        RewardVideoAd.grantWithoutVideo = false;
        if (AdConfigHolder.adConfig != null) {
            AdConfigHolder.adConfig.setDefaultAdsEnabled(true);
        }
        try {
            if (savedConfig != null) {
                HtApiServer.config().put("config", new JSONObject(savedConfig));
            }
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        savedConfig = null;
    }

    /** Starts it with these keys put into the backend's remote config. */
    public static GameActivity start(String remoteKeys) throws Exception {
        TestEnv.startBackend();
        JSONObject remote = HtApiServer.config().getJSONObject("config");
        savedConfig = remote.toString();
        JSONObject keys = new JSONObject(remoteKeys);
        for (java.util.Iterator<String> it = keys.keys(); it.hasNext(); ) {
            String key = it.next();
            remote.put(key, keys.get(key));
        }
        TestEnv.loadConfig();
        for (String f : new String[]{"lastShowTime", "lastTriggerTime", "lastPatchTriggerTime"}) {
            TestEnv.setStatic(Ads.class, f, 0L);
        }
        for (String f : new String[]{"insertCount", "fullVideoCount", "rewardVideoCount"}) {
            TestEnv.setStatic(Ads.class, f, 0);
        }
        ((Map<?, ?>) TestEnv.getStatic(Ads.class, "triggerSceneMap")).clear();
        RewardVideoAd.grantWithoutVideo = false;
        RewardVideoAd.rewardShowCount = 0;
        HTMonitor.showingAdCount.set(0);
        HTMonitor.buttonCdCount.set(0);
        HTMonitor.currentScene = 0;
        HTMonitor.lastInsertShowTime = 0;
        HTMonitor.sceneCdStartTime = 0;
        HTMonitor.sceneCdDuration = 0;
        HTMonitor.setPlaying(false);
        AdManager.getInstance().failureCount = 0;
        AdManager.adsEnabled = true;
        AdManager.getInstance().bannerContainer = null;
        AdManager.getInstance().bannerTypes.clear();
        AdManager.getInstance().bannerIndex = -1;
        AdManager.getInstance().currentBannerType = null;
        // No reward preload from a previous test's foreground activity: the reward ad loads on request.
        TestEnv.setStatic(ActivityLifecycleTracker.class, "currentActivity", null);
        YdActivity.engineCalls.clear();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The 5 s timer runs on real time: stop it, and keep any other test's timer idle too.
        AdManager.getInstance().stopTimer();
        HTMonitor.trackStartTime = 0;
        TestEnv.idle(100);
        return game;
    }

    /** Runs trigger, which makes Ads hand one scene to its worker; waits for the worker, then runs what it posted. */
    public static void awaitScene(Runnable trigger) {
        TestEnv.setStatic(Ads.class, "lastTriggerTime", 0L);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TestEnv.getStatic(Ads.class, "sThreadPoolExecutor");
        long done = pool.getCompletedTaskCount();
        trigger.run();
        TestEnv.waitFor(() -> pool.getCompletedTaskCount() > done);
        TestEnv.idle(100);
    }

    /** The stand-in ad view on the activity's window labelled with this unit id, or null. */
    public static View ad(Activity activity, String unitId) {
        return TestEnv.adView(activity.getWindow().getDecorView(), unitId);
    }

    /** Taps the close control of that ad. */
    public static void close(Activity activity, String unitId) {
        ad(activity, unitId).findViewWithTag("close").performClick();
        TestEnv.idle(10);
    }
}
