/*
 * Calls the static game API against a game screen started through the GameScreen rule, which puts
 * back the backend config after each test. It checks scene-to-ad-type lookups and the more-games
 * and privacy dialogs. It also covers the banner and complex-ad calls, and checks that the
 * screen's volume keys step the music stream.
 */
package com.ht.adsdk.ya;

import static com.ht.adsdk.ya.GameScreen.ad;
import static com.ht.adsdk.TestEnv.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.ht.adsdk.core.CoreResourceIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game API (Ads) through the real manager, and the game screen's keys. */
@RunWith(RobolectricTestRunner.class)
public class AdsApiTest {
    @Rule
    public final GameScreen screen = new GameScreen();

    @Test
    public void queriesAndDialogs() throws Exception {
        GameScreen.start("{}");
        assertEquals(1, Ads.getAdTypeByScene("2")); // remote scene config {"1":4,"2":1}
        // A scene missing from the config maps to 0.
        assertEquals(0, Ads.getAdTypeByScene("9"));

        Ads.showMoreGames();
        assertNotNull(ShadowAlertDialog.getLatestDialog().findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_service_email));
        Ads.showPrivacyPolicy();
        assertNotNull(ShadowAlertDialog.getLatestDialog().findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_privacy_content));
    }

    @Test
    public void bannerAndComplexAdCalls() throws Exception {
        GameActivity game = GameScreen.start("{}");
        Ads.showBanner();
        // Running the main looper for 100 ms lets posted work attach the ad view before it is
        // looked up by unit id.
        idle(100);
        assertNotNull(ad(game, "ban001"));
        Ads.triggerBanner(false);
        Ads.triggerBanner(true); // back in view: the rotation shows its banner
        idle(100);
        Ads.triggerBanner(false); // out of view: the banner is taken down
        idle(100);
        assertNull(ad(game, "ban001"));

        // Type 4, the same type scene 1 maps to, produces the interstitial unit ins001.
        Ads.showComplexAd(4);
        idle(100);
        assertNotNull(ad(game, "ins001"));
    }

    @Test
    public void volumeKeysChangeMusic() throws Exception {
        GameActivity game = GameScreen.start("{}");
        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 makes one step each way visible: down gives 4 and up returns to 5. The
        // true result shows the screen consumed the key.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
