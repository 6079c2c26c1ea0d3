/*
 * Checks HTApplication, the manifest's Application, at startup and at teardown. The first test
 * reads the settings that AdConfigHolder parsed from meta-data. It then uses manager.rewardVideoAd
 * as a marker to see which activity creations reach the ad manager: a plain Activity does not,
 * GameActivity builds the ads and forwards three callbacks to adListener, and after onTerminate
 * none do. The second test removes each required meta-data key in turn and expects readMetaData to
 * fail naming it.
 */
package com.ht.adsdk.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ht.adsdk.TestEnv;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.ya.GameActivity;
import com.ht.stub.HtApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.manager.AdManager;
import app.ad.listener.ActivityAdListener;

/** The manifest's HTApplication reads the settings, wires the ad manager to MAIN_ACTIVITY and tears down. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationReadsSettingsAndTracksMainActivityUntilTerminate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the manifest's Application class, so AdConfigHolder's statics below
        // already hold what was read from meta-data.
        assertEquals(HTApplication.class, app.getClass());
        assertEquals("com.ht.adsdk.ya.GameActivity", AdConfigHolder.mainClassName);
        assertEquals("CHANNEL_PLACEHOLDER", AdConfigHolder.channel);
        assertEquals(Long.valueOf(1001), AdConfigHolder.htAppId);
        assertEquals(Integer.valueOf(1), AdConfigHolder.companyCode);
        // The host is loopback with HtApiServer's port, which sends the app's API calls to the
        // local server.
        assertEquals("127.0.0.1:" + HtApiServer.PORT, AdConfigHolder.hostEnv);
        assertEquals("HT Games", AdConfigHolder.copyrightCompany);
        assertEquals(app, AdManager.getInstance().getApplication());

        TestEnv.startBackend();
        AdManager manager = AdManager.getInstance();
        manager.initSdk(app);
        // Nulling rewardVideoAd makes it a marker: it comes back non-null only if an activity's
        // creation reached the ad manager.
        manager.rewardVideoAd = null;
        Robolectric.buildActivity(Activity.class).create();
        assertNull("another screen reaches the ad manager", manager.rewardVideoAd);
        List<String> heard = new ArrayList<>();
        manager.adListener = new ActivityAdListener() {
            @Override
            public void onActivityCreated(Activity activity) { heard.add("created"); }
            @Override
            public void onActivityResumed(Activity activity) { heard.add("resumed"); }
            @Override
            public void onActivityPaused(Activity activity) { heard.add("paused"); }
        };
        // The lifecycle runs create, start, resume, pause and stop, but heard gets no start or
        // stop because only three callbacks are overridden.
        Robolectric.buildActivity(GameActivity.class).create().start().resume().pause().stop();
        assertNotNull("the game screen's creation builds the ads", manager.rewardVideoAd);
        assertEquals(Arrays.asList("created", "resumed", "paused"), heard);

        manager.rewardVideoAd = null;
        // After onTerminate a new GameActivity must leave the marker null, which shows the
        // lifecycle tracking is gone.
        app.onTerminate();
        Robolectric.buildActivity(GameActivity.class).create();
        assertNull("the tracker is still registered after terminate", manager.rewardVideoAd);
    }

    @Test
    public void missingRequiredKeyFails() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's meta-data bundle is mutable, so readMetaData sees the edits made here.
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        for (String key : new String[]{"MAIN_ACTIVITY", "HT_APP_ID", "COMPANY_CODE"}) {
            // The bundle is copied before a key is removed and restored in finally, so every later
            // key and every later test sees full meta-data.
            Bundle saved = new Bundle(metaData);
            metaData.remove(key);
            try {
                AdConfigHolder.readMetaData(app);
                fail("no error without " + key);
            } catch (RuntimeException e) {
                // The message names the missing key, for example "please set HT_APP_ID".
                assertEquals("please set " + key, e.getMessage());
            } finally {
                metaData.putAll(saved);
            }
        }
    }
}
