/*
 * Runs a full first launch and prints what it sees instead of asserting. It agrees to consent,
 * prints the splash ad's texts, and builds the started intent as GameActivity. After 12 s of
 * looper time it prints the text of every decor child after the first. It then waits for the city
 * lookup to store KEY_CITY, prints it with the number of config fetches, and stops the AdManager
 * timer so it does not keep ticking into later tests in the JVM.
 */
package com.ht.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.adsdk.core.CoreResourceIds;
import com.ht.adsdk.ya.GameActivity;
import com.ht.stub.HtApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ad.privacy.AdPrefs;
import ads.manager.AdManager;

/**
 * Starts the app as a device would, under Robolectric: the Application from the manifest, then the
 * launcher activity, with the HT API and lookup stand-ins on loopback. It agrees to the consent and
 * prints what the app showed and started. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestEnv.startBackend();
        ActivityController<HTMainActivity> launcher = Robolectric.buildActivity(HTMainActivity.class).setup();
        HTMainActivity main = launcher.get();

        Dialog consent = ShadowDialog.getLatestDialog();
        TextView text = consent.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_privacy_content);
        // Prints only the first 40 chars of the consent text; a text shorter than 40 would throw
        // here.
        System.out.println("[start] consent dialog: " + text.getText().toString().substring(0, 40) + "...");
        consent.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_privacy_choice).performClick();
        consent.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_privacy_btn_agree).performClick();
        System.out.println("[start] agreed, consent dialog showing: " + consent.isShowing());

        ViewGroup splash = main.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_main_splash_container);
        TestEnv.waitFor(() -> splash.getChildCount() > 0);
        System.out.println("[start] splash ad shown: " + texts(splash.getChildAt(0)).trim());

        // Peeks until an activity has been started, then takes it; isFinishing is printed to show
        // whether the splash left at the same time.
        TestEnv.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("[start] started: " + next.getComponent().getClassName() + ", splash finishing: " + main.isFinishing());

        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        // Twelve seconds of looper time let delayed work posted by the game screen run before its
        // window is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // Starts at 1 to skip the decor's first child, which holds the window's content; later
        // children are views the app added to the decor.
        for (int i = 1; i < decor.getChildCount(); i++) {
            System.out.println("[start] game screen shows: " + texts(decor.getChildAt(i)).trim());
        }
        // On a first launch the city is stored without a refetch: consent was still pending when it was asked.
        TestEnv.waitFor(() -> AdPrefs.getString(main, "KEY_CITY", null) != null);
        // The size of the recorded /track/getConfig list is the number of config fetches the
        // server has seen.
        System.out.println("[start] city from the zone lookup, stored as KEY_CITY: " + AdPrefs.getString(main, "KEY_CITY", null)
                + "; remote config fetches: " + HtApiServer.requests("/track/getConfig").size());
        // Stops the ad manager's timer, which the game screen started, so it does not keep running
        // after the test.
        AdManager.getInstance().stopTimer();
    }

    /**
     * Collects text depth-first. A TextView gives its text plus a space, a group joins its
     * children's results in order, and any other view gives "". For example, a group holding
     * TextViews "AD" and "x" gives "AD x ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
