/*
 * Builds plugin load and download reports as string maps and sends them through a plugin interface
 * object from PluginLoader, creating that object anew for each send. Load reports can be held in a
 * map keyed by their cfrom value until reportPendingPlugins flushes them. Download reports go out
 * at once, using the application held by AdInitializer. Exceptions during sending are swallowed,
 * so a failed report is lost without notice.
 */
package com.galbetec;

import android.app.Application;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.manager.entity.f;
import com.vivo.mobilead.bridge.PluginInterface;

import ad.init.AdInitializer;

import java.util.HashMap;
import java.util.Map;

public class ReportManager {
    /**
     * Double-checked locking in getInstance relies on this field being volatile, so other threads
     * never see a partly built instance.
     */
    public static volatile ReportManager instance;
    /**
     * Keyed by cfrom, so a second deferred report under the same key, such as two load reports
     * under "244", replaces the first.
     */
    public HashMap<String, HashMap<String, String>> pendingReports = new HashMap<>();

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public void reportPendingPlugins(Application application) {
        try {
            // One interface object serves every pending entry; if it is null nothing is sent, but
            // the map is still cleared. If an exception is thrown before clear, the entries stay
            // for the next flush.
            if (!this.pendingReports.isEmpty()) {
                PluginInterface pluginInterface = (PluginInterface) PluginLoader.createPluginInterface(application);
                for (String key : this.pendingReports.keySet()) {
                    if (pluginInterface != null) {
                        pluginInterface.reportPlugin(key, this.pendingReports.get(key));
                    }
                }
                this.pendingReports.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * loadStartTime is a start timestamp and the report holds the elapsed milliseconds. For
     * example, a start at 1000 and a current time of 1450 gives "450". The reason is added only for
     * status -1. With sendNow false the report waits for reportPendingPlugins.
     */
    public void reportPluginLoad(Application application, String reason, long loadStartTime, int status, boolean sendNow) {
        HashMap<String, String> map = new HashMap<>();
        f local = LightApp.getInstance().getReadyPlugin();
        map.put("pluginSv", String.valueOf(local.a_4));
        map.put("pluginSvN", String.valueOf(local.b_3));
        map.put("pluginApiVersion", String.valueOf(local.c));
        if (status == -1) {
            map.put("reason", reason);
        }
        map.put("loadTime", String.valueOf(System.currentTimeMillis() - loadStartTime));
        map.put("pluginLoadStatus", String.valueOf(status));
        map.put("strategyId", String.valueOf(local.g));
        if (sendNow) {
            getInstance().reportPlugin(application, "244", map);
        } else {
            addPendingReport("244", map);
        }
    }

    public void reportPlugin(Application application, String cfrom, HashMap<String, String> map) {
        try {
            PluginInterface pluginInterface = (PluginInterface) PluginLoader.createPluginInterface(application);
            if (pluginInterface != null) {
                pluginInterface.reportPlugin(cfrom, map);
            }
        } catch (Exception e) {
        }
    }

    public void addPendingReport(String cfrom, HashMap<String, String> map) {
        this.pendingReports.put(cfrom, map);
    }

    /**
     * tryResume becomes isBreakpointDl "1" or "0"; the reason is kept only for status 0. The cfrom
     * "242" travels inside the map because reportPluginMap uses the single-argument reportPlugin.
     */
    public void reportPluginDownload(String pluginSv, String pluginSvN, String apiVersion, int status, String reason, String strategyId, boolean tryResume) {
        Map<String, String> map = new HashMap<>();
        map.put("dlPluginSv", pluginSv);
        map.put("dlPluginSvN", pluginSvN);
        map.put("dlPluginApiVersion", apiVersion);
        map.put("cfrom", "242");
        map.put("pluginDlStatus", String.valueOf(status));
        if (status == 0) {
            map.put("reason", reason);
        }
        map.put("strategyId", String.valueOf(strategyId));
        map.put("isBreakpointDl", tryResume ? "1" : "0");
        getInstance().reportPluginMap(map);
    }

    public void reportPluginMap(Map<String, String> map) {
        try {
            Application application = AdInitializer.getInstance().getApplication();
            // Without an application from AdInitializer the report is dropped.
            if (application != null) {
                PluginInterface pluginInterface = (PluginInterface) PluginLoader.createPluginInterface(application);
                if (pluginInterface != null) {
                    pluginInterface.reportPlugin(map);
                }
            }
        } catch (Exception e) {
        }
    }
}
