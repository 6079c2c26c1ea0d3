/*
 * Covers what the game screen schedules after it starts. About five seconds in comes the account
 * login with anti-addiction, or its skip when the remote config says so; the back key opens the
 * exit dialog. Each test loads the config, turns on dev mode so the account callback only logs,
 * builds the game screen, then advances the main looper and reads the captured log. A skip, once
 * decided, is stored in preferences and still holds after a later return to review.
 */
package com.ht.adsdk.ya;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.ht.adsdk.TestEnv;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.stub.HtApiServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import ad.privacy.AdPrefs;
import ads.manager.AdManager;

/** The vivo login / anti-addiction 5 s after the game screen starts, and the exit confirmation. */
@RunWith(RobolectricTestRunner.class)
public class VivoLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Consent given, config loaded as HTMainActivity loads it, then the game screen. */
    private GameActivity startGame() throws Exception {
        TestEnv.loadConfig();
        AdConfigHolder.isDev = true; // the account callback only logs
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Matches by prefix over every log line captured so far, which is why the log is cleared
     * before a second check.
     */
    private static boolean logged(String prefix) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith(prefix));
    }

    @Test
    public void loginRunsFiveSecondsAfterGameScreenStarts() throws Exception {
        TestEnv.startBackend();
        JSONObject config = HtApiServer.config().getJSONObject("config");
        config.put("KEY_SKIP_ANTI_ADDICT", false); // out of review, anti-addiction not skipped
        try {
            startGame();
            // 4.9 s must not reach the login but 5.1 s must, bracketing a five-second delay; the
            // extra idle then runs anything the login posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertFalse(logged("SDK Login"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(logged("SDK Login"));
            assertTrue(logged("登录成功："));
            assertFalse(AdPrefs.getBoolean(app, "KEY_FORCE_SKIP_ANTI", false));
        } finally {
            // Restored in finally because the backend config is shared, and the other tests here
            // expect the skip on.
            config.put("KEY_SKIP_ANTI_ADDICT", true);
        }
    }

    @Test
    public void outOfReviewWithAntiAddictionSkippedLoginIsSkippedAndRemembered() throws Exception {
        GameActivity game = startGame(); // the stand-in's config: not reviewing, anti-addiction skipped
        assertFalse(AdConfigHolder.isReviewing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(logged("skip SDK Login"));
        assertTrue(AdPrefs.getBoolean(app, "KEY_FORCE_SKIP_ANTI", false));

        // With review back on and the log cleared, a direct call must still log the skip and no
        // login line, so the stored flag alone decides.
        AdConfigHolder.reviewing = true; // even back in review, the remembered skip holds
        ShadowLog.clear();
        AdManager.getInstance().runVivoLogin(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("skip SDK Login"));
        assertFalse(logged("登录"));
    }

    @Test
    public void backOpensExitConfirmationWhoseCancelKeepsAndConfirmEndsProcess() throws Exception {
        GameActivity game = startGame();
        // Back returns false yet shows the dialog, so the key is not reported as consumed.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog; the process is ended only by the positive button.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
