/*
 * Uses GameScreenTest.startGame and its ads helper to check scene switches and timed ad slots,
 * with the manager's timer stopped so each tick is driven by hand. onSceneTriggered shows the ads
 * of a scene, some of them after a delay. At set tick counts, onTimerTick runs the configured ad
 * type and records it in HTMonitor.currentScene and rewardTimingCount.
 */
package ads.manager;

import static com.ht.adsdk.TestEnv.adView;
import static ads.manager.GameScreenTest.ads;
import static com.ht.adsdk.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.ya.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scene switch and the timed ad types that the tick runs through SceneAdController. */
@RunWith(RobolectricTestRunner.class)
public class SceneSwitchTest {

    @Test
    public void sceneSwitchShowsTheAdsOfThatScene() throws Exception {
        GameActivity game = GameScreenTest.startGame(null).get();
        AdManager m = AdManager.getInstance();
        m.stopTimer();

        assertTrue(m.onSceneTriggered(8)); // native express now, full video 700 ms later
        idle(100);
        assertTrue(ads(game).contains("feed001"));
        assertFalse(ads(game).contains("fv001"));
        // The scene switch itself leaves HTMonitor.currentScene at 0.
        assertEquals(0, (int) HTMonitor.currentScene);
        // The 100 ms already run plus 700 ms more passes the full video's delay.
        idle(700);
        assertTrue(ads(game).contains("fv001"));
    }

    @Test
    public void timingSlotRunsTheTimedAdType() throws Exception {
        GameActivity game = GameScreenTest.startGame(null).get();
        AdManager m = AdManager.getInstance();
        m.stopTimer();

        // tickCount is set one tick below the slot; since 90 s is 18 ticks, each tick counts 5 s.
        HTMonitor.tickCount = 16;
        m.onTimerTick(); // tick 17: no slot (timingInterPeriod 90 s = 18 ticks)
        idle(100);
        assertEquals(0, HTMonitor.rewardTimingCount);
        assertFalse(ads(game).contains("fv001"));

        m.onTimerTick(); // tick 18: slot 1 runs timingAdType 2 (full video)
        idle(100);
        assertEquals(1, HTMonitor.rewardTimingCount);
        assertEquals(2, (int) HTMonitor.currentScene);
        assertTrue(ads(game).contains("fv001"));
        // Clicks the view tagged "close" inside fv001, so the full video is gone before the next
        // slot.
        adView(game.getWindow().getDecorView(), "fv001").findViewWithTag("close").performClick();
        idle(100);
        assertFalse(ads(game).contains("fv001"));

        // Example: 35 plus one tick makes 36, twice 18. With rewardTimingCount at 2 this is the
        // third slot, which runs type 7 instead of 2.
        HTMonitor.tickCount = 35;
        HTMonitor.rewardTimingCount = 2;
        m.onTimerTick(); // tick 36: slot 3 runs rewardTimingInsertAdType 7 (reward video)
        idle(100);
        assertEquals(7, (int) HTMonitor.currentScene);
        assertTrue(ads(game).contains("rw001"));
    }
}
