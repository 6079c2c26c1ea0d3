/*
 * Checks AdTracker against HtApiServer. With a fresh HTApiClient and the loaded config, each shown
 * ad is sent as a /track/event request. The status code that comes back reaches the callback given
 * to trackAdShow. The show helper waits until that callback fires, and find picks the first
 * recorded request whose field matches. Receiving an OAID is checked both in AdPrefs and as a
 * /track/active request.
 */
package app.ad.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import com.ht.adsdk.TestEnv;
import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.stub.HtApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import ad.privacy.AdPrefs;
import app.ads.slot.AdTypes;
import okhttp3.Dispatcher;

/** Shown ads post /track/event and get their status code back; OAID then /track/active. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).get();
        TestEnv.startBackend();
        // A new HTApiClient is put into the static instance field, so each test starts with its
        // own client.
        TestEnv.setStatic(HTApiClient.class, "instance", new HTApiClient());
        AdConfigHolder.loadConfig(app, false);
        // Every test runs with KEY_PRIVACY set to true.
        AdPrefs.putBoolean(app, "KEY_PRIVACY", true);
    }

    @Test
    public void shownAdPostsEventAndGetsStatusCode() {
        // A random unit id makes the matching request unique among all requests the server has
        // recorded.
        String unit = UUID.randomUUID().toString();
        assertEquals("3", show(AdTypes.AdType.BANNER, unit));
        Map<String, String> event = find("/track/event", "placementId", unit);
        assertEquals("BANNER_show", event.get("event"));
        assertEquals("show", event.get("action"));
        assertEquals("BANNER", event.get("placementType"));
    }

    @Test
    public void failedTrackGivesZero() {
        // With a wrong app secret the callback gets "0". finally puts the secret back so later
        // tests are not affected.
        AdConfigHolder.adConfig.setAppSecret("not_the_secret");
        try {
            assertEquals("0", show(AdTypes.AdType.BANNER, "ban001"));
        } finally {
            AdConfigHolder.adConfig.setAppSecret("ht_sample_secret");
        }
    }

    @Test
    public void oaidIsStoredAndActivePosted() {
        String oaid = UUID.randomUUID().toString();
        // The dispatcher is taken before the call so the test can wait until no calls are running,
        // which means the /track/active post has finished.
        Dispatcher dispatcher = HTApiClient.getInstance().getClient().dispatcher();
        // What umeng's getOaid hands back.
        AdTracker.getInstance().onOaidReceived(oaid);
        assertEquals(oaid, AdPrefs.getString(app, "KEY_OAID", null));
        TestEnv.waitFor(() -> dispatcher.runningCallsCount() == 0);
        assertNotNull(find("/track/active", "oaid", oaid));
    }

    private String show(AdTypes.AdType type, String unit) {
        AtomicReference<String> code = new AtomicReference<>();
        AdTracker.getInstance().trackAdShow(activity, type, unit, null, code::set);
        // waitFor polls until the callback has set the code, which then becomes the return value.
        TestEnv.waitFor(() -> code.get() != null);
        return code.get();
    }

    private static Map<String, String> find(String path, String key, String value) {
        // Returns null when no request matches, which makes the assertNotNull in the OAID test
        // fail.
        return HtApiServer.requests(path).stream().filter(r -> value.equals(r.get(key))).findFirst().orElse(null);
    }
}
