/*
 * Takes a returning user to the game: with KEY_PRIVACY already true, HTMainActivity shows no
 * consent and runs until it finishes itself. The Intent it started is then used to build
 * GameActivity, which is returned set up. The main screen is paused before the game is built, and
 * stopped and destroyed after it, as in a real screen switch.
 */
package com.ht.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.ya.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ad.privacy.AdPrefs;

/** A later launch (consent given before): the launcher's splash runs to the game screen, which is returned started. */
public final class Launch {

    public static ActivityController<GameActivity> toGame(Intent launch) throws Exception {
        TestEnv.startBackend();
        // Zeroes HTMonitor's started count, a static that earlier tests in the same JVM may have
        // left nonzero.
        HTMonitor.startedCount.set(0);
        AdPrefs.putBoolean(RuntimeEnvironment.getApplication(), "KEY_PRIVACY", true);
        ActivityController<HTMainActivity> main = Robolectric.buildActivity(HTMainActivity.class, launch).setup();
        TestEnv.waitFor(main.get()::isFinishing);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();
        main.stop().destroy();
        return game;
    }
}
