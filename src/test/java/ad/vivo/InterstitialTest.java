/*
 * Tests interstitial-style ads on the GameScreen rule. start() takes a JSON config override
 * written with single quotes. Ads are shown through Ads or HTHandler messages. ad() and close()
 * find or close an ad by id on the game screen, and HTMonitor.showingAdCount tracks how many are
 * showing. Covered cases are the 1 s gap, the insert cool-down, a reward video as the first
 * insert, chains after close, the native express fallback and teardown on destroy.
 */
package ad.vivo;

import static com.ht.adsdk.ya.GameScreen.ad;
import static com.ht.adsdk.ya.GameScreen.close;
import static com.ht.adsdk.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ht.adsdk.TestEnv;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.GameActivity;
import com.ht.adsdk.ya.GameScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.manager.AdManager;

/** Insert and full video (VivoInterstitial), chains after close, the native express fallback. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Rule
    public final GameScreen screen = new GameScreen();

    @Test
    public void showInsertAndFullVideoUseConfiguredTypesWithGapAndCoolDown() throws Exception {
        GameActivity game = GameScreen.start("{'insertAdType': 1, 'fullVideoAdType': 4, 'insertCoolDownSecond': 30}");
        Ads.showInsert();
        Ads.showFullVideo(); // within 1 s of the last show: dropped
        idle(100);
        assertNotNull(ad(game, "fv001"));
        assertNull(ad(game, "ins001"));
        // showingAdCount counts ads on screen now; closing the full video brings it back to 0.
        assertEquals(1, HTMonitor.showingAdCount.get());
        close(game, "fv001");
        assertNull(ad(game, "fv001"));
        assertEquals(0, HTMonitor.showingAdCount.get());

        // Clearing Ads.lastShowTime removes the 1 s gap, so the next call is judged only by the
        // insert cool-down.
        TestEnv.setStatic(Ads.class, "lastShowTime", 0L);
        // With these configured types, showFullVideo is expected to show the insert ad ins001, so
        // the cool-down decides whether it appears.
        Ads.showFullVideo(); // 30 s insert cool-down since the full video showed
        idle(100);
        assertNull(ad(game, "ins001"));

        // Moving the last insert show 31 s back passes the 30 s cool-down, so the insert now
        // shows.
        HTMonitor.lastInsertShowTime = System.currentTimeMillis() - 31_000;
        TestEnv.setStatic(Ads.class, "lastShowTime", 0L);
        Ads.showFullVideo();
        idle(100);
        assertNotNull(ad(game, "ins001"));
    }

    @Test
    public void firstInsertIsRewardVideoWhereConfigured() throws Exception {
        GameActivity game = GameScreen.start("{'rewardFirstInsert': true}");
        Ads.showInsert();
        idle(100);
        assertNotNull(ad(game, "rw001"));
        assertNull(ad(game, "ins001"));
        close(game, "rw001");

        // Only the first insert becomes a reward video; the second call shows the normal insert.
        TestEnv.setStatic(Ads.class, "lastShowTime", 0L);
        Ads.showInsert();
        idle(100);
        assertNotNull(ad(game, "ins001"));
    }

    @Test
    public void closingAnAdInAChainSceneShowsTheNextAd800msLater() throws Exception {
        GameActivity game = GameScreen.start("{}");
        // Each row holds a scene, the ad it shows, and the ad expected after that one is closed.
        // The next ad must be absent 700 ms after the close and present by 850 ms, which brackets
        // the 800 ms delay.
        String[][] chains = {{"2", "fv001", "ins001"}, {"9", "rw001", "ins001"}, {"13", "fv001", "feed001"}};
        for (String[] chain : chains) {
            Ads.showComplexAd(Integer.valueOf(chain[0]));
            idle(100);
            close(game, chain[1]);
            idle(700);
            assertNull("scene " + chain[0], ad(game, chain[2]));
            idle(150);
            assertNotNull("scene " + chain[0], ad(game, chain[2]));
            close(game, chain[2]);
        }
    }

    @Test
    public void threeLoadFailuresFallBackToNativeExpressWhoseCloseDetachesIt() throws Exception {
        GameActivity game = GameScreen.start(
                "{'adExtraConfig': {'interFullUnitId': 'none', 'insertUnitId': 'none', 'rewardUnitId': 'none'}}");
        // The 'none' unit ids make each of these loads fail, so control passes down the fallback
        // chain.
        Ads.showFullVideo(); // full video fails -> insert fails -> reward fails -> native express
        idle(100);
        assertNotNull(ad(game, "feed001"));
        assertEquals(1, HTMonitor.showingAdCount.get());

        close(game, "feed001");
        assertNull(ad(game, "feed001"));
        assertEquals(0, HTMonitor.showingAdCount.get());
    }

    @Test
    public void nativeExpressWithoutIdShowsNothing() throws Exception {
        GameActivity game = GameScreen.start("{'adExtraConfig': {'feedUnitId': ''}}");
        // Message 38 asks HTHandler for the native express ad; with an empty feed id, nothing is
        // shown.
        HTHandler.getInstance().send(38, 0);
        idle(100);
        assertNull(ad(game, "feed001"));
    }

    @Test
    public void destroyTakesAShownNativeExpressOffAndALateLoadAttachesNothing() throws Exception {
        GameActivity game = GameScreen.start("{}");
        HTHandler.getInstance().send(38, 0);
        idle(100);
        assertEquals(1, HTMonitor.showingAdCount.get());
        // Destroy removes the shown ad at once, without idling, and resets the showing count.
        AdManager.getInstance().onActivityDestroy(game);
        assertNull(ad(game, "feed001"));
        assertEquals(0, HTMonitor.showingAdCount.get());

        game = GameScreen.start("{}");
        AdManager.getInstance().getVideoAd().show(); // the load is in flight when the screen goes
        AdManager.getInstance().onActivityDestroy(game);
        // The in-flight load finishes after destroy, and it must not attach an ad to the destroyed
        // screen.
        idle(100);
        assertNull(ad(game, "feed001"));
    }
}
