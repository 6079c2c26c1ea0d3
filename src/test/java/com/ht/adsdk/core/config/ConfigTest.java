/*
 * Exercises AdConfigHolder's config sources on top of the base config that AdManager.initSdk loads
 * in setUp. These are the base asset's values, the remote config from the local server, the CDN
 * config, the channel switch from sub-channel meta-data, and the city lookup against LookupServer.
 * The state lives in AdConfigHolder statics, so tests set htAppId, channel or city directly and
 * read isReviewing and the stored preferences afterwards. Each fetch takes a callback, and waitFor
 * keeps the main looper running until it has run.
 */
package com.ht.adsdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.ht.adsdk.TestEnv;
import com.ht.adsdk.core.api.HTApiClient;
import com.ht.stub.LookupServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import ad.privacy.AdPrefs;
import ads.manager.AdManager;
import okhttp3.OkHttpClient;

/** Base config asset, remote and CDN config, sub-channels and the city lookup. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnv.startBackend();
        // A fresh HTApiClient singleton gives each test a new HTTP client.
        TestEnv.setStatic(HTApiClient.class, "instance", new HTApiClient());
        // What HTMainActivity runs after consent: the SDK init loads the base config.
        AdManager.getInstance().initSdk(app);
    }

    @Test
    public void baseConfigThenRemoteConfig() {
        AdConfig config = AdConfigHolder.adConfig;
        // These values come from the base config that initSdk loaded, before any remote fetch.
        assertEquals("105500001", config.getMediaId());
        assertEquals("ht_sample_secret", config.getAppSecretKey());
        assertEquals("ban001", config.getBannerId());
        assertEquals("rw001", config.getRewardVideoId());
        assertEquals("patch001", config.getNativePatchId());
        assertEquals(1, config.getSceneConfig().optInt("2"));
        assertEquals(Integer.valueOf(30), config.getBannerInterval());
        assertTrue("a non-vivo channel starts in review", AdConfigHolder.isReviewing());

        // Clearing the scene config shows that the remote answer supplies it: afterwards scene "1"
        // maps to 4.
        config.setSceneConfig(null);
        AtomicBoolean done = new AtomicBoolean();
        AdConfigHolder.fetchRemoteConfigDefault(app, () -> done.set(true));
        TestEnv.waitFor(done::get);
        // The remote config ends review and stores KEY_REVIEWING as false; the read's default of
        // true would show a missing write.
        assertFalse(AdConfigHolder.isReviewing());
        assertFalse(AdPrefs.getBoolean(app, "KEY_REVIEWING", true));
        assertTrue(AdConfigHolder.skipAntiAddict);
        assertEquals(Long.valueOf(1000), AdConfigHolder.timeDelay);
        assertEquals(Long.valueOf(3000), AdConfigHolder.timeCoolDown);
        // The remote answer overrides the base banner interval, so 30 becomes 20.
        assertEquals("extra config", Integer.valueOf(20), config.getBannerInterval());
        assertEquals("extra config", Integer.valueOf(10), config.getBannerHideSeconds());
        assertEquals("scene config", 4, config.getSceneConfig().optInt("1"));
    }

    @Test
    public void anotherAppGetsNoRemoteConfigAndReviewOnFailApplies() {
        // The server has no config for app 1002, so the fetch fails. With the third argument true,
        // the failure turns review on and stores it, and the base banner interval of 30 stays.
        AdConfigHolder.htAppId = 1002L;
        AtomicBoolean done = new AtomicBoolean();
        AdConfigHolder.fetchRemoteConfig(app, () -> done.set(true), true);
        TestEnv.waitFor(done::get);
        assertTrue(AdConfigHolder.isReviewing());
        assertTrue(AdPrefs.getBoolean(app, "KEY_REVIEWING", false));
        assertEquals(Integer.valueOf(30), AdConfigHolder.adConfig.getBannerInterval());
    }

    @Test
    public void devChannelSkipsRemoteConfig() {
        AdConfigHolder.channel = "dev";
        AtomicBoolean done = new AtomicBoolean();
        AdConfigHolder.fetchRemoteConfigDefault(app, () -> done.set(true));
        // The dev channel calls back before the method returns, and review stays on.
        assertTrue("called back at once", done.get());
        assertTrue(AdConfigHolder.isReviewing());
    }

    @Test
    public void cdnConfigAppliesAndNon200StillCallsBack() {
        AtomicBoolean done = new AtomicBoolean();
        AdConfigHolder.updateRemoteConfigByCdn(app, () -> done.set(true));
        TestEnv.waitFor(done::get);
        assertFalse(AdConfigHolder.isReviewing());
        assertEquals(Long.valueOf(3000), AdConfigHolder.timeCoolDown);

        // For this channel the CDN answer is not 200, and the callback must still run.
        AdConfigHolder.channel = "nocdn";
        AtomicBoolean notFound = new AtomicBoolean();
        AdConfigHolder.updateRemoteConfigByCdn(app, () -> notFound.set(true));
        TestEnv.waitFor(notFound::get);
    }

    @Test
    public void toutiaoAndKuaishouTakeTheSdkSubChannel() {
        // The package's meta-data bundle is mutable, so updateChannelFromSdk reads the
        // sub-channels put here.
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString("HUME_CHANNEL", "toutiao_sub1");
        metaData.putString("KWAI_CHANNEL", "kuaishou_sub2");
        // Each row is a channel before and after: toutiao and juliang_a take HUME_CHANNEL,
        // kuaishou takes KWAI_CHANNEL, and vivo keeps its own.
        String[][] cases = {{"toutiao", "toutiao_sub1"}, {"juliang_a", "toutiao_sub1"},
                {"kuaishou", "kuaishou_sub2"}, {"vivo", "vivo"}};
        for (String[] c : cases) {
            AdConfigHolder.channel = c[0];
            AdConfigHolder.updateChannelFromSdk(app);
            assertEquals(c[1], AdConfigHolder.channel);
        }
        // Without HUME_CHANNEL the channel is left as it was, not cleared.
        metaData.remove("HUME_CHANNEL");
        AdConfigHolder.channel = "toutiao";
        AdConfigHolder.updateChannelFromSdk(app);
        assertEquals("no sub-channel keeps the channel", "toutiao", AdConfigHolder.channel);
    }

    @Test
    public void updateCityKeepsCityForUnknownAddressAndStoresTheAnsweredCity() {
        // The test waits until this client's dispatcher has no running calls, since the lookup
        // without a city gives no other sign that it finished.
        OkHttpClient client = HTApiClient.getInstance().getClient();
        AdConfigHolder.city = "Old";
        // The zone stand-in does not know this caller's address: its answer has no city.
        String known = LookupServer.zones().remove("127.0.0.1");
        try {
            AdConfigHolder.updateCity(app, true);
            TestEnv.waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        } finally {
            LookupServer.zones().put("127.0.0.1", known);
        }
        // With no city in the answer, the old value stays and nothing is stored.
        assertEquals("Old", AdConfigHolder.city);
        assertNull(AdPrefs.getString(app, "KEY_CITY", null));

        // With the zone back, the lookup's city is set and stored as KEY_CITY.
        AdConfigHolder.updateCity(app, true);
        TestEnv.waitFor(() -> known.equals(AdConfigHolder.city));
        assertEquals(known, AdPrefs.getString(app, "KEY_CITY", null));
        // A new city at start refetches the remote config.
        TestEnv.waitFor(() -> !AdConfigHolder.isReviewing());
    }
}
