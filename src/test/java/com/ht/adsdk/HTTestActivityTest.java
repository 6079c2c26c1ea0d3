/*
 * Drives HTTestActivity's buttons against a GameActivity started through GameScreen and checks
 * what each one changes. Every ad button must put its ad unit on the game screen, and the cjgg
 * button copies the cjgg_et text into Ads' current scene. boban starts HTSplashActivity, and but1
 * turns off the default ads in the config. The game screen is started first because the ads are
 * looked for on it, not on the test screen.
 */
package com.ht.adsdk;

import static com.ht.adsdk.ya.GameScreen.ad;
import static com.ht.adsdk.ya.GameScreen.awaitScene;
import static com.ht.adsdk.ya.GameScreen.close;
import static com.ht.adsdk.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.GameActivity;
import com.ht.adsdk.ya.GameScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The test screen's buttons and scene field, over a running game screen. */
@RunWith(RobolectricTestRunner.class)
public class HTTestActivityTest {
    @Rule
    public final GameScreen screen = new GameScreen();

    @Test
    public void eachButtonRunsItsAdActionAndTheSceneFieldIsReadOnClick() throws Exception {
        GameActivity game = GameScreen.start("{}");
        HTTestActivity test = Robolectric.buildActivity(HTTestActivity.class).setup().get();
        // button -> the ad it shows on the game screen
        Object[][] shows = {{ResourceIds.ViewIds.chapin, "ins001"}, {ResourceIds.ViewIds.quanping, "fv001"},
                {ResourceIds.ViewIds.zxr1, "rw001"}, {ResourceIds.ViewIds.banner, "ban001"}};
        for (Object[] show : shows) {
            test.findViewById((Integer) show[0]).performClick();
            // Advances the main looper by 100 ms so the work posted by the click has shown the ad
            // before it is looked up.
            idle(100);
            assertNotNull((String) show[1], ad(game, (String) show[1]));
            // Every ad but the banner is closed, so the next button's ad is the only full-screen
            // one up when it is looked for.
            if (!"ban001".equals(show[1])) {
                close(game, (String) show[1]);
            }
        }

        // Seeds a non-empty scene so that reading an empty field on click is a visible change,
        // from "1" to "".
        TestEnv.setStatic(Ads.class, "currScene", "1");
        EditText scene = test.findViewById(ResourceIds.ViewIds.cjgg_et);
        scene.setText("");
        // awaitScene runs the click and waits for the scene change, because the field is read only
        // when cjgg is clicked.
        awaitScene(test.findViewById(ResourceIds.ViewIds.cjgg)::performClick);
        assertEquals("", Ads.getCurrScene());

        // Drops activities started earlier so that getNextStartedActivity below returns the one
        // boban starts.
        shadowOf(test.getApplication()).clearNextStartedActivities();
        test.findViewById(ResourceIds.ViewIds.boban).performClick(); // the hot-start splash
        assertEquals(HTSplashActivity.class.getName(),
                shadowOf(test.getApplication()).getNextStartedActivity().getComponent().getClassName());
        test.findViewById(ResourceIds.ViewIds.but1).performClick();
        assertFalse(AdConfigHolder.adConfig.isDefaultAdsEnabled());
    }
}
