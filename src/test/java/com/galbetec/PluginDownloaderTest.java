/*
 * Tests PluginDownloader with two recording callbacks. The query callback stores every update it
 * receives and fails the test on onFailure. The download callback appends "done" or "error " plus
 * the code. Before each test the downloader is new, AdInitializer points at the test application
 * and PluginInterfaceImpl.REPORTS is cleared, so lastReport always comes from the test's own
 * calls. Work the downloader posts runs only when the main looper is idled.
 */
package com.galbetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.manager.check.b;
import com.vivo.adloadsdk.manager.check.c;
import com.vivo.adloadsdk.manager.entity.f;
import com.vivo.mobilead.adinterface.PluginInterfaceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.init.AdInitializer;

@RunWith(RobolectricTestRunner.class)
public class PluginDownloaderTest {
    private final List<f> updates = new ArrayList<>();
    private final List<String> downloads = new ArrayList<>();
    private final c queryCallback = new c() {
        @Override
        public void onFailure(String msg, int code) {
            // Throwing here stops the test at the first failure reported to the query callback.
            throw new AssertionError(msg);
        }

        @Override
        public void a(f update) {
            updates.add(update);
        }
    };
    private final b downloadCallback = new b() {
        @Override
        public void a(f plugin) {
            downloads.add("done");
        }

        @Override
        public void onError(int code, String msg) {
            downloads.add("error " + code);
        }
    };
    private Application app;
    private PluginDownloader downloader;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // The initializer's application is set before the downloader is built, so the downloader
        // works against the test application.
        AdInitializer.getInstance().application = app;
        PluginInterfaceImpl.REPORTS.clear();
        downloader = new PluginDownloader(app);
    }

    @Test
    public void updateQueryRunsOnceAtATime() {
        // Two queries before the looper runs produce one update. A third, sent after the first has
        // finished, produces a second update.
        downloader.a(LightApp.PLUGIN_TYPE, queryCallback);
        downloader.a(LightApp.PLUGIN_TYPE, queryCallback);
        idle();
        assertEquals(1, updates.size());
        // The downloader's next update time must equal what g() returns on the update it received.
        assertEquals(updates.get(0).g(), downloader.getNextUpdateTime());

        downloader.a(LightApp.PLUGIN_TYPE, queryCallback);
        idle();
        assertEquals(2, updates.size());
    }

    @Test
    public void downloadReportsSuccessAndError() {
        downloader.a(LightApp.PLUGIN_TYPE, queryCallback);
        idle();
        f update = updates.get(0);

        // j is set to a path under the app's files directory. After a good download that path
        // exists as a file.
        update.j = new File(app.getFilesDir(), "plugin.part").getPath();
        downloader.a(app, update, downloadCallback);
        idle();
        assertEquals(List.of("done"), downloads);
        assertTrue(new File(update.j).isFile());
        Map<String, String> ok = lastReport();
        assertEquals("1", ok.get("pluginDlStatus"));
        // The success report carries a_4 as dlPluginSv, status "1" and isBreakpointDl "0".
        assertEquals(String.valueOf(update.a_4), ok.get("dlPluginSv"));
        assertEquals("0", ok.get("isBreakpointDl"));

        // A directory made at the target path makes the write fail. The result is ERROR_IO, a
        // reason starting "write failed", status "0" and isBreakpointDl "1".
        File blocked = new File(app.getFilesDir(), "blocked.part");
        assertTrue(blocked.mkdirs());
        update.j = blocked.getPath();
        downloader.a(app, update, downloadCallback);
        idle();
        assertEquals(List.of("done", "error " + PluginInterfaceImpl.ERROR_IO), downloads);
        Map<String, String> error = lastReport();
        assertEquals("0", error.get("pluginDlStatus"));
        assertTrue(error.get("reason").startsWith("write failed"));
        assertEquals("1", error.get("isBreakpointDl"));
    }

    private static Map<String, String> lastReport() {
        Map<String, String> report = PluginInterfaceImpl.REPORTS.get(PluginInterfaceImpl.REPORTS.size() - 1);
        // Every report checked must carry cfrom "242".
        assertEquals("242", report.get("cfrom"));
        return report;
    }

    private static void idle() {
        // Runs every task posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
