/*
 * Tests the float icon ad's placement from the self-render settings and its hide, pause and reload
 * cycle. Each test stops the real timer and sets HTMonitor.tickCount so that the next onTimerTick
 * is a chosen tick number. After idling, ads(game) lists the ad ids on screen.
 */
package ad.vivo;

import static com.ht.adsdk.TestEnv.adView;
import static ads.manager.GameScreenTest.ads;
import static com.ht.adsdk.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.ht.adsdk.core.config.AdConfig;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.ya.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ad.privacy.DensityUtils;
import ads.manager.AdManager;
import ads.manager.GameScreenTest;

/** The float icon at its configured position, hidden (message 37) and refreshed (message 17) by the timer. */
@RunWith(RobolectricTestRunner.class)
public class FloatIconAdTest {

    @Test
    public void iconLoadsAtItsPositionAndTheTimerHidesAndRefreshesIt() throws Exception {
        GameActivity game = GameScreenTest.startGame(() -> {
            AdConfig config = AdConfigHolder.adConfig;
            config.setSelfRenderAlign("RIGHT");
            config.setSelfRenderPos("BOTTOM");
            config.setSelfRenderMarginY(40);
        }).get();
        AdManager m = AdManager.getInstance();
        m.stopTimer();
        // The position is read from the icon view's FrameLayout margins on the decor view; here
        // leftMargin equals the screen width and topMargin is 20 dp above the screen height.
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) adView(game.getWindow().getDecorView(), "icon001").getLayoutParams();
        assertEquals(DensityUtils.getScreenWidth(game), at.leftMargin);
        assertEquals(DensityUtils.getScreenHeight(game) - DensityUtils.dp2px(game, 20), at.topMargin);

        HTMonitor.tickCount = 2;
        m.onTimerTick(); // tick 3, every 15 s: message 17 replaces the icon
        idle(100);
        // A count of exactly one shows that the refresh replaced the old icon instead of adding a
        // second copy.
        assertEquals(1, Collections.frequency(ads(game), "icon001"));
        HTMonitor.tickCount = 5;
        m.onTimerTick(); // tick 6: 30 s, twice selfRenderRefreshSecond 15: message 37
        idle(100);
        assertFalse(ads(game).contains("icon001"));
        m.onTimerTick();
        m.onTimerTick(); // ticks 7, 8: the 10 s pause (selfRenderCooling)
        idle(100);
        // During the pause no tick brings the icon back, even though ticks keep running.
        assertFalse(ads(game).contains("icon001"));
        m.onTimerTick(); // tick 9, every 15 s: message 17
        idle(100);
        assertTrue(ads(game).contains("icon001"));
    }

    @Test
    public void anIntervalUnderOneTickRefreshesTheIconOnEveryTickAfterThePause() throws Exception {
        GameActivity game = GameScreenTest.startGame(() -> AdConfigHolder.adConfig.setSelfRenderRefreshSecond(0)).get();
        AdManager m = AdManager.getInstance();
        m.stopTimer();
        // With a zero interval, the very first tick already reaches the hide point.
        m.onTimerTick(); // tick 1: message 37
        m.onTimerTick(); // tick 2: the 10 s pause
        idle(100);
        assertFalse(ads(game).contains("icon001"));
        m.onTimerTick(); // tick 3: message 17
        idle(100);
        assertTrue(ads(game).contains("icon001"));
    }
}
