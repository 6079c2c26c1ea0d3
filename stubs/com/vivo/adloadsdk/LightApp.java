// Stand-in for the vivo ad plug-in host: the bundled SDK, or a downloaded plug-in (a manifest file in the app's files dir that names the plug-in's classes, which are stand-ins on the class path).
package com.vivo.adloadsdk;

import android.app.Application;
import android.content.Context;

import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.datareporter.b;
import com.vivo.adloadsdk.manager.base.a;
import com.vivo.adloadsdk.manager.check.c;
import com.vivo.adloadsdk.manager.entity.f;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

public class LightApp {
    /** The plug-in type this host asks updates for. */
    public static final int PLUGIN_TYPE = 1;
    public static final int BUNDLED_VERSION = 1;
    public static final int API_VERSION = 1;
    private static final LightApp INSTANCE = new LightApp();
    private Application application;
    private b reporter;
    private boolean safetyCheck;

    public static LightApp getInstance() {
        return INSTANCE;
    }

    /** With the check on, a plug-in built for another API version is not used. */
    public void setOpenSafetyCheck(boolean open) {
        safetyCheck = open;
    }

    /** Keeps the app and the reporter, and reports (event "243") which plug-in the host found. */
    public void init(Application application, b reporter) {
        this.application = application;
        this.reporter = reporter;
        f plugin = getReadyPlugin();
        HashMap<String, String> params = new HashMap<>();
        params.put("pluginSv", String.valueOf(plugin.a_4));
        params.put("pluginMode", plugin.j != null ? "1" : "0");
        reporter.a("243", params);
    }

    /** The downloaded plug-in when one is ready, else the bundled SDK (j null). */
    public f getReadyPlugin() {
        File file = pluginFile();
        if (file != null && file.isFile()) {
            try {
                f plugin = new f();
                plugin.f(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                plugin.j = file.getPath();
                if (!safetyCheck || plugin.c == API_VERSION) {
                    return plugin;
                }
            } catch (IOException ignored) {
            }
        }
        f bundled = new f();
        bundled.a_4 = BUNDLED_VERSION;
        bundled.b_3 = BUNDLED_VERSION + ".0.0";
        bundled.c = API_VERSION;
        bundled.g = "";
        return bundled;
    }

    public boolean isPluginMode() {
        return getReadyPlugin().j != null;
    }

    /** The context of the ready plug-in of that version, or null. */
    public PluginApplication getApplication(int version) {
        f plugin = getReadyPlugin();
        return plugin.j != null && plugin.a_4 == version ? new PluginApplication(application) : null;
    }

    /** A class of the ready downloaded plug-in: only a name that its manifest lists loads, any other gives null. */
    public Class<?> loadPluginClass(Context context, String name) {
        f plugin = getReadyPlugin();
        try {
            return plugin.j != null && plugin.classes.contains(name) ? Class.forName(name) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Asks downloader for an update; a newer plug-in is downloaded beside the current one and then takes its place. */
    public void checkRemoteUpdate(final a downloader) {
        downloader.a(PLUGIN_TYPE, new c() {
            @Override
            public void onFailure(String msg, int code) {
            }

            @Override
            public void a(f update) {
                final File file = pluginFile();
                if (file == null || update.a_4 <= getReadyPlugin().a_4) {
                    return;
                }
                update.j = file.getPath() + ".part";
                downloader.a(application, update, done -> new File(done.j).renameTo(file));
            }
        });
    }

    private File pluginFile() {
        return application == null ? null : new File(application.getFilesDir(), "vivo_plugin/plugin.apk");
    }
}
