/*
 * Checks AdManager inside the game screen. startGame resets the static state of AdManager and
 * HTMonitor, loads the config and starts GameActivity. It then waits until the activity's config
 * fetch sets AdConfigHolder.timeStamp, and SceneSwitchTest reuses it. The ads helper walks the
 * view tree and collects the id of every TextView whose text starts with "AD ", which is how the
 * tests see which ads are on screen. Tests stop the manager's timer and call onTimerTick by hand
 * so tick counts stay exact. They send handler messages through HTHandler, drive the lifecycle
 * through the Robolectric controller, and read the tracking actions that HtApiServer recorded for
 * /track/event.
 */
package ads.manager;

import static com.ht.adsdk.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.adsdk.TestEnv;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ya.GameActivity;
import com.ht.stub.HtApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ad.core.base.ActivityLifecycleTracker;

/** The ad manager in the game screen (creation, timer ticks, handler messages, lifecycle, review mode). */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    /**
     * Resets the manager's state, gives consent, loads the config as HTMainActivity does, lets configure change it,
     * then sets up the game screen and waits for the config fetch that its OAID step starts.
     */
    public static ActivityController<GameActivity> startGame(Runnable configure) throws Exception {
        // The backend must be up before the config is loaded and before the activity starts its
        // fetch.
        TestEnv.startBackend();
        AdManager m = AdManager.getInstance();
        // AdManager.getInstance returns one shared object that lives across tests. Its timer is
        // stopped and every banner, icon and failure field is put back to its start value; without
        // this, indices and counts from an earlier test would carry into the next one.
        m.stopTimer();
        m.bannerContainer = null;
        m.bannerTypes.clear();
        m.bannerIndex = -1;
        m.lastBannerHideTick = m.lastIconPauseTick = m.cachedDelaySeconds = m.failureCount = 0;
        m.bannerHidden = m.iconPaused = false;
        m.currentBannerType = null;
        AdManager.adsEnabled = true;
        // HTMonitor holds static counters and flags. Tick counts asserted in the tests start from
        // zero only because of this reset.
        HTMonitor.tickCount = HTMonitor.rewardTimingCount = 0;
        HTMonitor.currentScene = 0;
        HTMonitor.lastBannerShowTime = HTMonitor.lastResultTime = 0;
        HTMonitor.showingAdCount.set(0);
        HTMonitor.monitorPaused = false;
        HTMonitor.setAdShowing(false);
        HTMonitor.setPlaying(false);
        // Cleared so no activity from an earlier test is left as the current one.
        ActivityLifecycleTracker.currentActivity = null;

        TestEnv.loadConfig();
        // configure runs after the config load, so its changes overwrite the loaded values rather
        // than being overwritten by them.
        if (configure != null) {
            configure.run();
        }
        // Nulled so the wait below ends only once this activity's fetch sets it again; a value
        // left from an earlier test would end the wait at once.
        AdConfigHolder.timeStamp = null;
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        TestEnv.waitFor(() -> AdConfigHolder.timeStamp != null);
        return game;
    }

    /** Ids of the stand-in ads shown under root, in view order. */
    public static List<String> ads(View root) {
        List<String> ids = new ArrayList<>();
        // Example: text "AD ban001" adds "ban001", since substring(3) drops the three characters
        // "AD ".
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith("AD ")) {
            ids.add(((TextView) root).getText().toString().substring(3));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ids.addAll(ads(((ViewGroup) root).getChildAt(i)));
            }
        }
        return ids;
    }

    public static List<String> ads(GameActivity game) {
        return ads(game.getWindow().getDecorView());
    }

    /**
     * Collects the action field of every recorded /track/event request whose event equals the
     * given name, in the order the server recorded them.
     */
    private static List<String> actions(String event) {
        List<String> actions = new ArrayList<>();
        for (Map<String, String> request : HtApiServer.requests("/track/event")) {
            if (event.equals(request.get("event"))) {
                actions.add(request.get("action"));
            }
        }
        return actions;
    }

    @Test
    public void gameScreenCreatesTheAdsAndTicksAndMessagesReachThem() throws Exception {
        GameActivity game = startGame(null).get();
        AdManager m = AdManager.getInstance();
        // The timer is stopped so that the one manual tick below is the only tick, which gives
        // tickCount 1.
        m.stopTimer();
        m.onTimerTick();
        idle(100);
        assertEquals(1, HTMonitor.tickCount);
        assertTrue(ads(game).contains("ban001"));

        // Handler message 38 brings up feed001 and 39 removes it. Messages 30 and 29 together
        // bring up fv001 and ins001.
        HTHandler.getInstance().send(38, 0);
        idle(100);
        assertTrue(ads(game).contains("feed001"));
        HTHandler.getInstance().send(39, 0);
        idle(100);
        assertFalse(ads(game).contains("feed001"));
        HTHandler.getInstance().send(30, 0);
        HTHandler.getInstance().send(29, 0);
        idle(100);
        assertTrue(ads(game).containsAll(List.of("fv001", "ins001")));
    }

    @Test
    public void statusCodeFromTrackingReachesLoadAfterCoolDownForThreeElseDelay() throws Exception {
        startGame(null);
        AdManager m = AdManager.getInstance();
        m.stopTimer();
        // Report counts are taken before the tick, so the later checks look only at reports added
        // by this test.
        int banner = actions("BANNER_status").size(), nativeBanner = actions("NATIVE_BANNER_status").size();

        m.onTimerTick(); // banner 1 shows; the stand-in answers extraParam "3" for BANNER
        // lastResultTime turns non-zero once the tracking answer arrives. After that, with answer
        // 3, no new BANNER_status report appears by timeCoolDown - 200 ms of looper time. Another
        // 400 ms takes the looper 200 ms past the cool-down, and the report appears with "3".
        TestEnv.waitFor(() -> HTMonitor.lastResultTime != 0);
        Thread.sleep(100);
        idle(AdConfigHolder.timeCoolDown - 200);
        Thread.sleep(300);
        assertEquals(banner, actions("BANNER_status").size());
        idle(400);
        TestEnv.waitFor(() -> actions("BANNER_status").size() > banner);
        assertEquals("3", actions("BANNER_status").get(banner));

        // Clears the result time so the next wait sees the new answer. It also moves the last
        // banner show 60 s earlier so the next tick goes on to the native banner.
        HTMonitor.lastResultTime = 0;
        HTMonitor.lastBannerShowTime -= 60_000;
        m.onTimerTick(); // native banner 1 shows; extraParam "1"
        TestEnv.waitFor(() -> HTMonitor.lastResultTime != 0);
        Thread.sleep(100);
        // With answer "1" the gap is timeDelay instead of the cool-down. It is bracketed the same
        // way, 200 ms before it and 200 ms after it.
        idle(AdConfigHolder.timeDelay - 200);
        Thread.sleep(300);
        assertEquals(nativeBanner, actions("NATIVE_BANNER_status").size());
        idle(400);
        TestEnv.waitFor(() -> actions("NATIVE_BANNER_status").size() > nativeBanner);
        assertEquals("1", actions("NATIVE_BANNER_status").get(nativeBanner));
    }

    @Test
    public void pauseAndDestroyReachTheAdsAndStartStopReachTheTimer() throws Exception {
        ActivityController<GameActivity> controller = startGame(null);
        GameActivity game = controller.get();
        AdManager m = AdManager.getInstance();
        Timer first = m.timer;
        // Starting the activity again while its timer runs replaces the timer: the old Timer is
        // cancelled, which is why scheduling on it throws IllegalStateException, and a new one is
        // set.
        m.onActivityStarted(game); // started again while its timer runs: one timer ticks
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 60_000));
        assertNotNull(m.timer);
        HTHandler.getInstance().send(38, 0);
        idle(100);
        assertTrue(ads(game).contains("feed001"));

        controller.pause();
        // Pausing the activity removes the feed ad.
        assertFalse(ads(game).contains("feed001"));
        // Stop clears the timer, and start sets a new one and brings up icon001. Stop and destroy
        // then clear the timer again and remove the icon.
        controller.resume().pause().stop();
        assertNull(m.timer);
        controller.start();
        assertNotNull(m.timer);
        assertTrue(ads(game).contains("icon001"));

        controller.stop().destroy();
        assertNull(m.timer);
        assertFalse(ads(game).contains("icon001"));
    }

    @Test
    public void inReviewTicksCountAndShowNothing() throws Exception {
        TestEnv.startBackend();
        // KEY_REVIEWING is switched on in the server's config and restored in finally, so later
        // tests see the old value even if an assertion fails.
        JSONObject config = HtApiServer.config().getJSONObject("config");
        Object reviewing = config.get("KEY_REVIEWING");
        try {
            config.put("KEY_REVIEWING", true);
            GameActivity game = startGame(null).get();
            AdManager m = AdManager.getInstance();
            m.stopTimer();
            assertTrue(AdConfigHolder.isReviewing());
            for (int i = 0; i < 18; i++) { // 18 ticks reach the 90 s timing slot
                m.onTimerTick();
                idle(100);
            }
            // Every tick is still counted, yet no ad view appears and no banner type is chosen.
            assertEquals(18, HTMonitor.tickCount);
            assertEquals(Collections.emptyList(), ads(game));
            assertNull(m.currentBannerType);
        } finally {
            config.put("KEY_REVIEWING", reviewing);
        }
    }
}
