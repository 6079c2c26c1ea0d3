/*
 * Decides whether the plugin path is usable and creates plugin-side objects through reflection,
 * falling back to a host-bundled implementation when no plugin class loads. It also throttles
 * update checks against the next update time held by AdInitializer and passes a downloader to
 * LightApp for remote update checks.
 */
package com.galbetec;

import android.app.Application;
import android.content.Context;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.manager.base.a;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;

import ad.init.AdInitializer;

public class PluginLoader {
    /**
     * The update time for which a check was last started; -1 means no check has run yet.
     */
    public static long lastCheckTime = -1;
    public static volatile boolean pluginEnabled = true;

    public static void setPluginEnabled(boolean enabled) {
        pluginEnabled = enabled;
    }

    /**
     * checkPluginUpdate runs once per distinct update time, and only after the current time has
     * passed it.
     */
    public static synchronized void checkPluginUpdateTime() {
        try {
            long time = AdInitializer.getInstance().getNextUpdateTime();
            // Example: with lastCheckTime -1 and a next update time of 5000, a call at 6000 starts
            // a check and stores 5000; later calls do nothing until the next update time changes
            // and has passed.
            if (lastCheckTime != time && System.currentTimeMillis() > time) {
                lastCheckTime = time;
                AdInitializer.getInstance().checkPluginUpdate();
            }
        } catch (Exception e) {
            VADLog.print(e);
        }
    }

    public static boolean isPluginAvailable() {
        // All three conditions must hold: the runtime switch, PluginSupport, and LightApp's plugin
        // mode.
        if (!pluginEnabled) {
            return false;
        }
        if (!PluginSupport.isSupported()) {
            return false;
        }
        return LightApp.getInstance().isPluginMode();
    }

    public static void registerPluginContext(Application application, PluginApplication context) {
        Object classInstance;
        if (!isPluginAvailable()) {
            return;
        }
        try {
            Class<?> pluginClass = LightApp.getInstance().loadPluginClass(application, "com.vivo.mobilead.adinterface.PluginResoures");
            // The singleton comes from the class's static getInstance, and registerPluginContext
            // is then called with the context; a failure at any step, including a Throwable, is
            // only logged.
            if (pluginClass != null && (classInstance = ReflectUtils.invokeStaticMethod(pluginClass, "getInstance", null, null)) != null) {
                ReflectUtils.invokeMethod(classInstance, "registerPluginContext", new Class[]{Context.class}, new Object[]{context});
            }
        } catch (Throwable e) {
            VADLog.print(e);
        }
    }

    public static void checkRemoteUpdate(a pluginDownloader) {
        LightApp.getInstance().checkRemoteUpdate(pluginDownloader);
    }

    public static Object createPluginInterface(Application application) {
        try {
            Class<?> pluginClass = null;
            // When plugins are unavailable the load is skipped and the bundled class is used
            // directly.
            if (isPluginAvailable()) {
                pluginClass = LightApp.getInstance().loadPluginClass(application, "com.vivo.mobilead.adinterface.PluginInterfaceImpl");
            }
            if (pluginClass == null) {
                // fall back to the implementation bundled with the host
                return ReflectUtils.newInstance("com.vivo.mobilead.adinterface.PluginInterfaceImpl");
            }
            return pluginClass.newInstance();
        } catch (Throwable e) {
            // Any Throwable yields null, which each caller checks before use.
            VADLog.print(e);
            return null;
        }
    }
}
