/*
 * Tests banner rotation driven by AdManager timer ticks. Each test starts the game with a config
 * tweak and stops the real timer, then steps by hand. tick() calls onTimerTick and idles 100 ms.
 * Pushing HTMonitor.lastBannerShowTime back makes time seem to have passed since the last show. A
 * container attached to the decor view means a banner is showing, and a null parent means none is.
 */
package ad.vivo;

import static com.ht.adsdk.TestEnv.adView;
import static ads.manager.GameScreenTest.ads;
import static com.ht.adsdk.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import com.ht.adsdk.ResourceIds;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.ya.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ads.manager.AdManager;
import ads.manager.GameScreenTest;

/** Banners in the shared container on the decor view (start delay, rotation, hide period, teardown). */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    /**
     * One manual timer step: the tick itself, plus 100 ms of looper time so that posted show or
     * remove work runs.
     */
    private static void tick() {
        AdManager.getInstance().onTimerTick();
        idle(100);
    }

    @Test
    public void bannerOneShowsAfterStartDelayThenRotatesToNextReadyAfterItsInterval() throws Exception {
        GameActivity game = GameScreenTest.startGame(() -> AdConfigHolder.adConfig.setBanner2UnitId("")).get();
        AdManager m = AdManager.getInstance();
        // With the real timer stopped, rotation depends only on tick() and the shifted show time.
        m.stopTimer();
        FrameLayout container = m.getBannerContainer(game);
        View close = container.findViewById(ResourceIds.ViewIds.com_ht_adsdk_banner_close);

        // Waiting 9.8 s and then 0.3 s more checks that the banner is absent just before the 10 s
        // delay and present just after it.
        idle(9_800); // bannerDelay 10 s
        assertNull(container.getParent());
        idle(300);
        assertSame(game.getWindow().getDecorView(), container.getParent());
        assertEquals(List.of("ban001"), ads(container));
        assertEquals(View.GONE, close.getVisibility());

        // Going back 19 s is 1 s short of the 20 s interval, so the tick keeps ban001; the extra 1
        // s below reaches 20 s and rotates.
        HTMonitor.lastBannerShowTime -= 19_000; // banner 1's interval is 20 s
        tick();
        assertEquals(List.of("ban001"), ads(container));
        HTMonitor.lastBannerShowTime -= 1_000;
        tick();
        assertEquals(List.of("nb001"), ads(container));
        assertEquals(View.VISIBLE, close.getVisibility());
        // The rotation order is ban001, nb001, ban002, nb002; with ban002's id emptied, the banner
        // after nb001 is nb002.
        HTMonitor.lastBannerShowTime -= 10_000; // banner 2 has no id, so it is skipped
        tick();
        assertEquals(List.of("nb002"), ads(container));
    }

    @Test
    public void emptyBannerOneIdLeavesTheNativeBannersWorking() throws Exception {
        GameActivity game = GameScreenTest.startGame(() -> AdConfigHolder.adConfig.setBannerUnitId("")).get();
        AdManager m = AdManager.getInstance();
        m.stopTimer();
        FrameLayout container = m.getBannerContainer(game);
        // A tick shows a banner at once, without waiting out the start delay. With banner one's id
        // empty, that first banner is nb001.
        tick();
        assertSame(game.getWindow().getDecorView(), container.getParent());
        assertEquals(List.of("nb001"), ads(container));
    }

    @Test
    public void hidePeriodRemovesTheBannerAndALaterTickShowsOne() throws Exception {
        GameActivity game = GameScreenTest.startGame(null).get();
        AdManager m = AdManager.getInstance();
        m.stopTimer();
        FrameLayout container = m.getBannerContainer(game);
        tick();
        assertEquals(List.of("ban001"), ads(container));

        HTMonitor.tickCount = 9; // tick 10: 50 s, the sum of the four banner intervals
        HTMonitor.lastBannerShowTime -= 60_000;
        tick();
        assertNull(container.getParent());
        tick(); // 5 s into the 10 s hide period
        assertNull(container.getParent());
        // The second tick after the removal ends the 10 s hide period, and rotation resumes with
        // nb001, the banner after ban001.
        tick();
        assertSame(game.getWindow().getDecorView(), container.getParent());
        assertEquals(List.of("nb001"), ads(container));
    }

    @Test
    public void closeButtonClickAndCloseTearDownEachBanner() throws Exception {
        GameActivity game = GameScreenTest.startGame(null).get();
        AdManager m = AdManager.getInstance();
        m.stopTimer();
        FrameLayout container = m.getBannerContainer(game);
        // Five rounds cover the full rotation and wrap back to ban001. Each round ages the last
        // show by 60 s, which is more than any banner interval, so every tick moves on.
        String[] ids = {"ban001", "nb001", "ban002", "nb002", "ban001"};
        for (int i = 0; i < ids.length; i++) {
            HTMonitor.lastBannerShowTime -= 60_000;
            tick();
            assertSame(game.getWindow().getDecorView(), container.getParent());
            assertEquals(List.of(ids[i]), ads(container));
            View ad = adView(container, ids[i]);
            // Rounds 0 and 3 click the ad, round 1 clicks the container's close button, and rounds
            // 2 and 4 click the ad's own view tagged "close"; every path must detach the
            // container.
            switch (i) {
                case 0: case 3: ad.performClick(); break;
                case 1: container.findViewById(ResourceIds.ViewIds.com_ht_adsdk_banner_close).performClick(); break;
                default: ad.findViewWithTag("close").performClick();
            }
            idle(100);
            assertNull(ids[i], container.getParent());
        }
    }
}
