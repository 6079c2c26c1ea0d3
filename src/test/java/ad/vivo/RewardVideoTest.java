/*
 * Tests the reward video from Ads.showRewardVideo back to the JavaScript callbacks loaded into
 * GameMainActivity.webview. Each outcome is read from the last loaded URL, which is either
 * onReward or onRewardClose. Every request zeroes Ads.lastShowTime, passes the same one-element
 * argument list and runs the looper for 100 ms. The cases cover configured free skips, playback to
 * the end versus an early close, a media error, missing consent, a failed load, and granting
 * without a video after message 57 with its 10-second throttle.
 */
package ad.vivo;

import static com.ht.adsdk.ya.GameScreen.ad;
import static com.ht.adsdk.ya.GameScreen.close;
import static com.ht.adsdk.TestEnv.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.hclass.union.hnunionsdkdemo.GameMainActivity;
import com.ht.adsdk.TestEnv;
import com.ht.adsdk.core.CoreResourceIds;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.GameActivity;
import com.ht.adsdk.ya.GameScreen;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ad.privacy.AdPrefs;
import ads.manager.AdManager;

/** The reward video from Ads.showRewardVideo back to the game's web view. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * These two URLs are what the game's web view receives, and every test decides its outcome by
     * comparing lastUrl with one of them.
     */
    private static final String ON_REWARD = "javascript:window.onReward()";
    private static final String ON_CLOSE = "javascript:window.onRewardClose()";

    @Rule
    public final GameScreen screen = new GameScreen();
    /**
     * The argument list passed on each request holds the single value 1.
     */
    private final ArrayList<Object> args = new ArrayList<>(List.of(1));

    private static String lastUrl() {
        return shadowOf(GameMainActivity.webview).getLastLoadedUrl();
    }

    private void request() {
        // Zeroing the static show time by reflection means the next request is compared against
        // time zero, not against the previous request in the same test.
        TestEnv.setStatic(Ads.class, "lastShowTime", 0L);
        Ads.showRewardVideo(args);
        idle(100);
    }

    @Test
    public void freeTimesFailThenOnlyAVideoPlayedToTheEndRewards() throws Exception {
        // skipRewardCount 1 gives one free request that fails with no ad on screen; the real
        // videos come after it.
        GameActivity game = GameScreen.start("{'adExtraConfig': {'skipRewardCount': 1}}");
        request(); // the one free time: fails without an ad
        assertEquals(ON_CLOSE, lastUrl());
        assertNull(ad(game, "rw001"));

        request();
        assertNotNull(ad(game, "rw001"));
        // Advancing the looper by StubAd.PLAY_MS lets the video reach its end before the close,
        // and that is what turns the close into onReward.
        idle(StubAd.PLAY_MS); // played to the end: verified
        close(game, "rw001");
        assertEquals(ON_REWARD, lastUrl());

        request();
        close(game, "rw001"); // closed before the end: not verified
        assertEquals(ON_CLOSE, lastUrl());
    }

    @Test
    public void aPlaybackErrorReportsCloseAndTheNextRequestShowsANewVideo() throws Exception {
        GameActivity game = GameScreen.start("{}");
        request();
        assertNotNull(ad(game, "rw001"));
        ((RewardVideoAd) AdManager.getInstance().getRewardVideoAd()).mediaListener.onVideoError(new VivoAdError(1, "decoder"));
        idle(10);
        assertNull(ad(game, "rw001"));
        assertEquals(ON_CLOSE, lastUrl());

        // After the error the next request must put a new rw001 view up, so the error leaves
        // nothing behind that blocks the next video.
        request();
        assertNotNull(ad(game, "rw001"));
    }

    @Test
    public void withoutConsentRewardsAtOnceAndAFailedLoadReportsClose() throws Exception {
        // rewardUnitId 'none' makes the load fail once consent is given, so the two requests
        // separate the consent path from the load path.
        GameActivity game = GameScreen.start("{'adExtraConfig': {'rewardUnitId': 'none'}}");
        // With KEY_PRIVACY false the request grants the reward at once, and no ad view is loaded.
        AdPrefs.putBoolean(game, "KEY_PRIVACY", false);
        request();
        assertEquals(ON_REWARD, lastUrl());

        AdPrefs.putBoolean(game, "KEY_PRIVACY", true);
        request();
        assertEquals(ON_CLOSE, lastUrl());
    }

    @Test
    public void afterMessage57GrantsWithoutVideoThreeAtOnceThenOnePer10s() throws Exception {
        GameActivity game = GameScreen.start("{}");
        // Message 57 switches rewards to granting without a video. The loop then records the toast
        // text of each of five requests.
        Ads.sendAdMessage(57);
        idle(10);
        String[] toasts = new String[5];
        for (int i = 0; i < toasts.length; i++) {
            if (i == 4) {
                // Before the fifth request the last grant time is moved 11 s back, past the 10 s
                // gap, so that request is granted again.
                RewardVideoAd.lastRewardTime = System.currentTimeMillis() - 11_000;
            }
            request();
            toasts[i] = ((TextView) ShadowToast.getLatestToast().getView().findViewById(CoreResourceIds.ViewIds.text))
                    .getText().toString();
        }
        String granted = "观看完成，发放奖励";
        // The first three requests are granted in a row, the fourth gets the 10-second throttle
        // text, and the fifth is granted after the clock was moved. No video view ever appears.
        assertArrayEquals(new String[]{granted, granted, granted, "点击过于频繁，请10秒后重试...", granted}, toasts);
        assertNull(ad(game, "rw001"));
        assertEquals(ON_REWARD, lastUrl());
    }
}
