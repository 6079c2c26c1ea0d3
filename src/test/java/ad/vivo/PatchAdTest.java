/*
 * Drives the patch overlay through Ads.showPatchAd and Ads.closePatchAd on a started GameActivity,
 * then checks its views, its placement and the engine calls recorded in YdActivity.engineCalls.
 * Each show first zeroes Ads.lastPatchTriggerTime. It then runs the looper for 100 ms so the
 * overlay is attached before the assertions look it up in the decor view.
 */
package ad.vivo;

import static com.ht.adsdk.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ht.adsdk.ResourceIds;
import com.ht.adsdk.TestEnv;
import com.ht.adsdk.core.model.Position;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.GameActivity;
import com.ht.adsdk.ya.GameScreen;
import com.oo.YdActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.manager.AdManager;

import java.util.List;

/** The patch overlay (NativePatchAd) from Ads.showPatchAd / closePatchAd. */
@RunWith(RobolectricTestRunner.class)
public class PatchAdTest {
    @Rule
    public final GameScreen screen = new GameScreen();

    /**
     * Shows the overlay centred with zero offsets, the placement the margin test compares against.
     */
    private static void show(boolean pauseGame) {
        show(new Position("CENTER", "CENTER", 0, 0), pauseGame);
    }

    private static void show(Position position, boolean pauseGame) {
        // The static timestamp is set to 0 by reflection, so a later show in the same test is
        // measured against time zero rather than against the previous show.
        TestEnv.setStatic(Ads.class, "lastPatchTriggerTime", 0L);
        Ads.showPatchAd(position, pauseGame);
        idle(100);
    }

    @Test
    public void overlayPausesWhereAskedAndClaimCloseAndClosePatchAdRemoveIt() throws Exception {
        GameActivity game = GameScreen.start("{}");
        View decor = game.getWindow().getDecorView();
        Ads.setupPatchTitleContent("Rest", "Claim to go on");

        show(false);
        assertEquals("Rest", ((TextView) decor.findViewById(ResourceIds.ViewIds.patch_title)).getText().toString());
        assertEquals("Claim to go on", ((TextView) decor.findViewById(ResourceIds.ViewIds.patch_content)).getText().toString());
        // With pauseGame false the show sends nothing to the engine, so the recorded call list is
        // still empty.
        assertTrue(YdActivity.engineCalls.isEmpty());
        Ads.closePatchAd();
        assertNull(decor.findViewById(ResourceIds.ViewIds.patch_title));

        // Runs the pausing show twice, closing it once with each button; both paths must leave the
        // overlay gone.
        for (int button : new int[]{ResourceIds.ViewIds.btn_claim, ResourceIds.ViewIds.btn_rest_close}) {
            show(true);
            // Right after a pausing show, before any click, the latest engine call is the pause.
            assertEquals("gamePause", YdActivity.engineCalls.get(YdActivity.engineCalls.size() - 1));
            decor.findViewById(button).performClick();
            assertNull(decor.findViewById(ResourceIds.ViewIds.patch_title));
        }
        // Each button adds the same three calls in the same order: pause, resume, then
        // showGameNewReward(2).
        assertEquals(List.of("gamePause", "gameResume", "showGameNewReward(2)", "gamePause", "gameResume", "showGameNewReward(2)"),
                YdActivity.engineCalls);
    }

    @Test
    public void aCentredShowDropsTheMarginsOfAnEarlierTopShow() throws Exception {
        GameActivity game = GameScreen.start("{}");
        // The top-left show with 40-pixel margins sets the layout params of the patch001 view. The
        // centred show that follows must set both margins back to 0 rather than keep 40.
        show(new Position("TOP", "LEFT", 40, 40), false);
        Ads.closePatchAd();
        show(false);
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) TestEnv.adView(game.getWindow().getDecorView(), "patch001").getLayoutParams();
        assertEquals(0, at.topMargin);
        assertEquals(0, at.leftMargin);
    }

    @Test
    public void destroyUnderThePausingOverlayResumesTheGameAndRemovesIt() throws Exception {
        GameActivity game = GameScreen.start("{}");
        show(true);
        // Destroying the ad object under the pausing overlay must detach its views and send
        // gameResume after the earlier gamePause.
        AdManager.getInstance().getPatchNativeAd().destroy();
        assertNull(game.getWindow().getDecorView().findViewById(ResourceIds.ViewIds.patch_title));
        assertEquals(List.of("gamePause", "gameResume"), YdActivity.engineCalls);
    }
}
