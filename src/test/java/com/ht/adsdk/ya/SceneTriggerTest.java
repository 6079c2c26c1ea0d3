/*
 * Fires scenes through Ads.triggerScene and waits each time for Ads' worker via awaitScene. One
 * config maps scene 1 to type 4 and scene 3 to a list of types. The tests check the interstitial
 * shown for a configured scene and the 30 s scene cool-down, which skips a trigger and rolls its
 * list position back. They also check that scene 0 waits while a button cool-down is counted.
 */
package com.ht.adsdk.ya;

import static com.ht.adsdk.ya.GameScreen.ad;
import static com.ht.adsdk.ya.GameScreen.awaitScene;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ht.adsdk.core.config.HTMonitor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ads.triggerScene through the scene config to the ad type it names. */
@RunWith(RobolectricTestRunner.class)
public class SceneTriggerTest {
    @Rule
    public final GameScreen screen = new GameScreen();

    private static void trigger(String scene) {
        awaitScene(() -> Ads.triggerScene(scene));
    }

    @Test
    public void configuredSceneSendsItsAdTypeAndCoolDownSkipsAndRollsBack() throws Exception {
        // org.json accepts single-quoted keys and strings, so the config can be written inline.
        GameActivity game = GameScreen.start("{'adSceneConfig': {'1': 4, '3': [4, 1]}, 'sceneCoolDownSecond': 30}");
        trigger("1");
        assertNotNull(ad(game, "ins001"));

        trigger("3"); // within the 30 s scene cool-down: skipped, its count rolled back
        assertNull(ad(game, "fv001"));
        assertEquals(4, Ads.getAdTypeByScene("3")); // still the first entry

        HTMonitor.sceneCdDuration = 30;
        trigger("3"); // second entry: full video
        assertNotNull(ad(game, "fv001"));
    }

    @Test
    public void scene0WaitsForTheButtonCoolDown() throws Exception {
        GameActivity game = GameScreen.start("{'adSceneConfig': {'0': 4}}");
        // A nonzero button cool-down count blocks scene 0; setting it back to 0 lets the same
        // trigger show the interstitial.
        HTMonitor.buttonCdCount.set(1);
        trigger("0");
        assertNull(ad(game, "ins001"));

        HTMonitor.buttonCdCount.set(0);
        trigger("0");
        assertNotNull(ad(game, "ins001"));
    }
}
