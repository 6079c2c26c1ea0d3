/*
 * Tests under Robolectric how the ad SDK's init goes through AdInitializer and the plug-in host.
 * It covers a start from the main activity, a failed init without a media id, repeated inits, and
 * a downloaded plug-in both with and without its class. Each test resets the singleton and static
 * state first. It then calls VivoAdManager init and idles the main looper. Finally it checks the
 * callback sequence and the report maps that PluginInterfaceImpl.REPORTS collects, each found by
 * its cfrom value.
 */
package ad.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galbetec.PluginLoader;
import com.galbetec.ReportManager;
import com.ht.adsdk.HTMainActivity;
import com.ht.adsdk.TestEnv;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.adinterface.PluginInterfaceImpl;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.privacy.AdPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdInitializerTest {
    /**
     * Records each callback in order as "ok" or "failed <code>", so a test can compare the whole
     * sequence at once.
     */
    private final List<String> results = new ArrayList<>();
    private final VInitCallback callback = new VInitCallback() {
        @Override
        public void suceess() {
            results.add("ok");
        }

        @Override
        public void failed(VivoAdError error) {
            results.add("failed " + error.getCode());
        }
    };
    private Application app;

    /**
     * Clears the state that earlier tests or downloadPlugin leave behind: the initializer's flag
     * and references, the plug-in loader's enable flag and check time, the report manager and the
     * captured reports.
     */
    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        AdInitializer init = AdInitializer.getInstance();
        init.initialized = false;
        init.pluginDownloader = null;
        init.application = null;
        PluginLoader.pluginEnabled = true;
        PluginLoader.lastCheckTime = -1;
        ReportManager.instance = null;
        PluginInterfaceImpl.REPORTS.clear();
    }

    @Test
    public void appStartInitsVivoAdsThroughThePluginHost() throws Exception {
        TestEnv.startBackend();
        AdPrefs.putBoolean(app, "KEY_PRIVACY", true);
        Robolectric.buildActivity(HTMainActivity.class).setup();

        // Polls through TestEnv.waitFor until the initialized flag is set, and only then reads the
        // reports.
        TestEnv.waitFor(() -> AdInitializer.getInstance().initialized);
        Map<String, String> load = report("244");
        assertEquals("1", load.get("pluginLoadStatus"));
        assertEquals("0", report("243").get("pluginMode"));
    }

    @Test
    public void failsWithoutMediaIdQueuesHostEventsAndInitsOnce() {
        // This first init has no media id. Its failure must leave the initializer uninitialized,
        // so that the next init with a proper config still runs.
        VivoAdManager.getInstance().init(app, new VAdConfig.Builder().build(), callback);
        idle();
        assertEquals(List.of("failed 2001"), results);
        assertFalse(AdInitializer.getInstance().initialized);
        assertTrue(PluginInterfaceImpl.REPORTS.isEmpty());

        VivoAdManager.getInstance().init(app, config(), callback);
        // No reports exist right after init returns; they appear only after the main looper runs,
        // so the report work is posted rather than done inline.
        assertTrue(PluginInterfaceImpl.REPORTS.isEmpty());
        idle();
        assertEquals(List.of("failed 2001", "ok"), results);
        assertEquals("1", report("244").get("pluginLoadStatus"));
        // The 243 report carrying pluginMode must be sent after the 244 plug-in load report.
        assertTrue(indexOf("243") > indexOf("244"));

        int sent = PluginInterfaceImpl.REPORTS.size();
        // A third init after a success calls back "ok" at once, before any idle, and adds no
        // reports, so the init work runs only once.
        VivoAdManager.getInstance().init(app, config(), callback);
        assertEquals(List.of("failed 2001", "ok", "ok"), results);
        idle();
        assertEquals(sent, PluginInterfaceImpl.REPORTS.size());
    }

    @Test
    public void downloadedPluginInitsThroughItsClass() {
        downloadPlugin();
        VivoAdManager.getInstance().init(app, config(), callback);
        idle();
        assertEquals(List.of("ok"), results);
        assertTrue(PluginLoader.pluginEnabled);
        Map<String, String> success = report("244");
        assertEquals("1", success.get("pluginLoadStatus"));
        assertEquals("2", success.get("pluginSv"));
        assertEquals("1", report("243").get("pluginMode"));
    }

    @Test
    public void pluginModeWithoutPluginClassFallsBackToStandalone() throws Exception {
        downloadPlugin();
        // A plug-in whose manifest names no classes.
        Files.write(Paths.get(LightApp.getInstance().getReadyPlugin().j),
                "{\"version\":2,\"versionName\":\"2.0.0\",\"apiVersion\":1,\"strategyId\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        // The manifest written above names no classes, so loading the plug-in class fails. Init
        // still succeeds: it disables the plug-in, reports the failure and retries standalone.
        VivoAdManager.getInstance().init(app, config(), callback);
        idle();
        assertEquals(List.of("ok"), results);
        assertTrue(AdInitializer.getInstance().initialized);
        assertFalse(PluginLoader.pluginEnabled);
        Map<String, String> failure = report("244");
        assertEquals("-1", failure.get("pluginLoadStatus"));
        assertEquals("2", failure.get("pluginSv"));
        assertEquals("loadPluginClass com.vivo.mobilead.manager.GalbeTecManagerPlugin error", failure.get("reason"));
        // The standalone retry's success report must directly follow the failure report and carry
        // no reason.
        Map<String, String> success = PluginInterfaceImpl.REPORTS.get(indexOf("244") + 1);
        assertEquals("244", success.get("cfrom"));
        assertEquals("1", success.get("pluginLoadStatus"));
        assertNull(success.get("reason"));
        assertEquals("1", report("243").get("pluginMode"));
    }

    /** A first init, whose update check downloads the service's plug-in; then the state of a new start. */
    private void downloadPlugin() {
        VivoAdManager.getInstance().init(app, config(), callback);
        idle();
        assertTrue("the update check downloaded a plug-in", LightApp.getInstance().isPluginMode());
        // Only static state is reset; the downloaded plug-in files stay in place, which the
        // calling tests depend on.
        reset();
        results.clear();
    }

    private static VAdConfig config() {
        return new VAdConfig.Builder().setMediaId("105500001").build();
    }

    /**
     * Runs every task posted to the paused main looper, which is where the callbacks and reports
     * here are delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the index of the first report with that cfrom; if none matches, it fails the test
     * and prints the whole list.
     */
    private static int indexOf(String cfrom) {
        for (int i = 0; i < PluginInterfaceImpl.REPORTS.size(); i++) {
            if (cfrom.equals(PluginInterfaceImpl.REPORTS.get(i).get("cfrom"))) {
                return i;
            }
        }
        throw new AssertionError("no report " + cfrom + " in " + PluginInterfaceImpl.REPORTS);
    }

    private static Map<String, String> report(String cfrom) {
        return PluginInterfaceImpl.REPORTS.get(indexOf(cfrom));
    }
}
