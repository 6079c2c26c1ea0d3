package com.ht.adsdk;

import static com.ht.adsdk.ya.GameScreen.ad;
import static com.ht.adsdk.ya.GameScreen.awaitScene;
import static com.ht.adsdk.ya.GameScreen.close;
import static com.ht.adsdk.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 22: the test screen's buttons and scene field, over a running game screen. */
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
            idle(100);
            assertNotNull((String) show[1], ad(game, (String) show[1]));
            if (!"ban001".equals(show[1])) {
                close(game, (String) show[1]);
            }
        }

        EditText scene = test.findViewById(ResourceIds.ViewIds.cjgg_et);
        scene.setText("1");
        awaitScene(test.findViewById(ResourceIds.ViewIds.cjgg)::performClick);
        assertEquals("1", Ads.getCurrScene());
        assertNotNull(ad(game, "ins001")); // scene 1 is the insert in the remote config
        close(game, "ins001");
        scene.setText("");
        awaitScene(test.findViewById(ResourceIds.ViewIds.cjgg)::performClick);
        assertEquals("", Ads.getCurrScene());

        test.findViewById(ResourceIds.ViewIds.boban).performClick(); // default timed ad type 2: full video
        idle(100);
        assertNotNull(ad(game, "fv001"));
        test.findViewById(ResourceIds.ViewIds.zxr2).performClick(); // rewarded
        idle(100);
        assertNotNull(ad(game, "rw001"));
        test.findViewById(ResourceIds.ViewIds.but1).performClick();
        assertFalse(AdConfigHolder.adConfig.isDefaultAdsEnabled());
        test.findViewById(ResourceIds.ViewIds.jzmb).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
