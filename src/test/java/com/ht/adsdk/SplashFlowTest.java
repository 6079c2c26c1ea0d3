/*
 * Runs HTMainActivity, the launcher splash, through its branches against the local backend. The
 * branches are consent then splash ad then game, failed init retries, a storage denial with its
 * rationale followed by the unzip, a granted first launch that unzips, and the hot splash after a
 * return from the background. The launcher tests end by checking that the splash finished and
 * started GameActivity; the hot-splash test checks that HTSplashActivity starts nothing.
 * TestEnv.waitFor keeps the main looper running while backend answers arrive on other threads.
 */
package com.ht.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.adsdk.core.CoreResourceIds.ViewIds;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.ya.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import ad.init.AdInitializer;
import ad.privacy.AdPrefs;

/** The splash flow from consent to the game screen, and the hot splash on a return to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Both are required: a splash that finished without starting the game, or started it without
     * finishing, fails.
     */
    private static void assertStartedGame(HTMainActivity main) {
        assertTrue(main.isFinishing());
        assertEquals(GameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The system's answer to the pending permission request: storage denied. */
    private static void denyStorage(HTMainActivity main) {
        // Answers the pending permission request through its result intent, whose extras carry the
        // storage permission name and a denied result.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
    }

    /**
     * Moves the main looper's clock by whole seconds; the retry test uses it to step through
     * retries that come 3 s apart.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void afterConsentTheSplashShowsCopyrightAndAdThenStartsTheGame() throws Exception {
        TestEnv.startBackend();
        HTMainActivity main = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        String copyright = ((TextView) main.findViewById(ViewIds.splash_rz)).getText().toString();
        assertTrue(copyright, copyright.endsWith("著作权人:HT Games 登记号:2024SR000001"));

        Dialog consent = ShadowDialog.getLatestDialog();
        // The choice is clicked before agree, in the order a user takes them.
        consent.findViewById(ViewIds.com_ht_adsdk_privacy_choice).performClick();
        consent.findViewById(ViewIds.com_ht_adsdk_privacy_btn_agree).performClick();
        ViewGroup splash = main.findViewById(ViewIds.com_ht_adsdk_main_splash_container);
        // First wait for the splash ad view to be attached, then check the splash is still up: the
        // game must not start while the ad shows.
        TestEnv.waitFor(() -> splash.getChildCount() > 0);
        assertFalse(main.isFinishing());
        TestEnv.waitFor(main::isFinishing);
        assertStartedGame(main);
    }

    @Test
    public void failedVivoInitIsRetriedThreeTimesThenAFailedSplashLeaves() throws Exception {
        TestEnv.startBackend();
        // Clears the initializer's singleton flag, which an earlier test may have set, so that
        // init runs again here.
        AdInitializer.getInstance().initialized = false;
        HTMainActivity main = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(ViewIds.com_ht_adsdk_privacy_choice).performClick();
        consent.findViewById(ViewIds.com_ht_adsdk_privacy_btn_agree).performClick();
        // The agree loaded the config; no media id fails the vivo init, no splash id fails the splash.
        AdConfigHolder.adConfig.setAppId("");
        AdConfigHolder.adConfig.setSplashUnitId("");

        // Traced: the first failure sets retryCount to 1, and each 3 s step adds one until it
        // reaches 3. After that no further retry comes; the next step creates proSplashAd, which
        // fails without a unit id, and the game starts.
        TestEnv.waitFor(() -> main.retryCount == 1);
        idle(3);
        assertEquals(2, main.retryCount);
        idle(3);
        assertEquals(3, main.retryCount);
        // While the third retry's delay runs, no splash ad exists yet.
        assertNull(main.proSplashAd);
        idle(3);
        assertEquals(3, main.retryCount);
        assertNotNull(main.proSplashAd);
        assertStartedGame(main);
    }

    @Test
    public void storageDeniedOffersTheRationaleOnceThenTheUnzipStartsTheGame() throws Exception {
        TestEnv.startBackend();
        // Consent is already stored, so no dialog shows and the flow goes straight to the storage
        // check.
        AdPrefs.putBoolean(app, "KEY_PRIVACY", true);
        // With unzipDataType set to 1 the splash asks for storage with request code 100, as the
        // next lines check.
        AdConfigHolder.unzipDataType = 1;
        HTMainActivity main = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        TestEnv.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(100, shadowOf(main).peekNextStartedActivityForResult().requestCode);

        denyStorage(main);
        // The first denial shows a rationale dialog; its positive button asks again and dismisses
        // the dialog.
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rationale.isShowing());

        // A second denial shows no new rationale: the latest dialog is still the same object, so
        // it is offered only once.
        denyStorage(main);
        assertSame(rationale, ShadowAlertDialog.getLatestAlertDialog());
        View progress = main.findViewById(ViewIds.com_ht_adsdk_splash_progressbar_container);
        // Steps the looper one task at a time while message 21 is queued, so the progress
        // container can be seen visible before waitFor lets the unzip finish.
        while (main.messageHandler.hasMessages(21)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestEnv.waitFor(main::isFinishing);
        // Once the splash finishes, the progress is hidden, the unzipped flag is stored and
        // data/version.txt exists under the external files dir.
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(AdPrefs.isUnzipped(app));
        assertTrue(new File(app.getExternalFilesDir(null), "data/version.txt").isFile());
        assertStartedGame(main);
    }

    @Test
    public void firstLaunchWithStorageGrantedUnzipsBeforeTheGame() throws Exception {
        TestEnv.startBackend();
        AdConfigHolder.unzipDataType = 1;
        // With storage already granted there is no permission request, and the unzip follows
        // consent directly.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HTMainActivity main = Robolectric.buildActivity(HTMainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(ViewIds.com_ht_adsdk_privacy_choice).performClick();
        consent.findViewById(ViewIds.com_ht_adsdk_privacy_btn_agree).performClick();
        TestEnv.waitFor(main::isFinishing);
        assertTrue(AdPrefs.isUnzipped(app));
        assertStartedGame(main);
    }

    @Test
    public void returningToTheForegroundShowsTheHotSplashWhichOnlyFinishes() throws Exception {
        // A null launch intent is the plain launcher start, with no extras.
        ActivityController<GameActivity> game = Launch.toGame(null);
        game.pause().stop();
        // The time in the background passes on the wall clock with Thread.sleep, not by idling the
        // looper.
        Thread.sleep(1100);
        game.restart().resume();
        Intent hot = shadowOf(app).getNextStartedActivity();
        assertEquals(HTSplashActivity.class.getName(), hot.getComponent().getClassName());

        HTSplashActivity splash = Robolectric.buildActivity(HTSplashActivity.class, hot).setup().get();
        ViewGroup container = splash.findViewById(ViewIds.com_ht_adsdk_main_splash_container);
        TestEnv.waitFor(() -> container.getChildCount() > 0);
        TestEnv.waitFor(splash::isFinishing);
        // The hot splash only finishes: nothing else is started, since the game is still
        // underneath.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
