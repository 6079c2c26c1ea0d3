/*
 * Initializes the ad SDK either through a manager class loaded from a plugin or directly, with one
 * process-wide instance from the nested Holder. init2 first sets up the plugin host, then wraps
 * the caller's callback: success marks the instance initialized and sends reports, and failure
 * while a plugin is available falls back to direct initialization through doInit. The host's event
 * listener queues plugin reports until initialized is true, and the success path then sends the
 * queued ones. checkPluginUpdate lazily creates one downloader from the application that init2
 * stored.
 */
package ad.init;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.datareporter.b;
import com.vivo.adloadsdk.manager.entity.f;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.vivo.mobilead.utils.SafeVInitCallback;

import com.galbetec.PluginDownloader;
import com.galbetec.PluginLoader;
import com.galbetec.ReportManager;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 广告初始化入口。插件宿主 + vivo SDK 初始化。
 *
 * <p>调用方只需调用 {@link #init2}，内部自动处理插件/独立模式。
 */
public class AdInitializer {

    /**
     * Set true only in the wrapped success callback and reset to false on failure; volatile so
     * writes made on callback threads are seen by init2 and the host event listener.
     */
    public volatile boolean initialized;
    public long initStartTime;
    /**
     * Null until checkPluginUpdate creates it; it is created at most once.
     */
    public volatile PluginDownloader pluginDownloader;
    public Application application;

    /**
     * The JVM initializes Holder only when getInstance first touches it, which gives lazy,
     * thread-safe creation of the single instance.
     */
    public static class Holder {
        public static final AdInitializer INSTANCE = new AdInitializer();

        public static AdInitializer getInstance() {
            return INSTANCE;
        }
    }

    public static AdInitializer getInstance() {
        return Holder.getInstance();
    }

    /**
     * 唯一初始化入口。
     *
     * @param app Application
     * @param config VAdConfig
     * @param testServer 测试服务器地址（可为空）
     * @param agreePrivacy 是否同意隐私政策
     * @param callback 初始化回调
     */
    public void init2(
            final Application app,
            final VAdConfig config,
            String testServer,
            boolean agreePrivacy,
            final VInitCallback callback) {
        // A repeat call after success reports success to the new callback at once without touching
        // the SDK; anything that callback throws is swallowed.
        if (initialized) {
            if (callback != null) {
                try {
                    callback.suceess();
                } catch (Throwable ignored) {
                }
            }
            return;
        }
        application = app;
        // Start point passed to every reportPluginLoad for this run.
        initStartTime = System.currentTimeMillis();

        // 初始化 LightApp 宿主
        initPluginHost(app);

        // 包装回调：SDK 初始化成功后上报
        final SafeVInitCallback safeCallback =
                new SafeVInitCallback(callback) {
                    // Falls back only when a plugin is available. doInit gets the unwrapped
                    // callback, so a second failure reaches the caller directly instead of coming
                    // back into this method.
                    @Override
                    public void failed(VivoAdError error) {
                        initialized = false;
                        if (PluginLoader.isPluginAvailable()) {
                            doInit(
                                    app,
                                    config,
                                    callback,
                                    -1,
                                    "init plugin error");
                        } else {
                            super.failed(error);
                        }
                    }

                    @Override
                    public void suceess() {
                        // The caller hears success before the flag and the load report are
                        // updated.
                        super.suceess();
                        initialized = true;
                        ReportManager.getInstance()
                                .reportPluginLoad(
                                        app,
                                        "",
                                        initStartTime,
                                        1,
                                        initialized);
                        // Sends the events the host listener queued while initialized was false.
                        ReportManager.getInstance().reportPendingPlugins(app);
                    }
                };

        if (PluginLoader.isPluginAvailable()) {
            try {
                Class<?> cls =
                        LightApp.getInstance()
                                .loadPluginClass(app, "com.vivo.mobilead.manager.GalbeTecManagerPlugin");
                if (cls != null) {
                    // The manager class comes from the plugin's class loader, so it is reached
                    // only by reflection; getInstance is static, hence the null receiver.
                    Method methodGetInstance = cls.getMethod("getInstance");
                    Object instance = methodGetInstance.invoke(null);
                    if (instance != null) {
                        // The test server is passed only when non-empty, and both settings are
                        // applied before init is invoked.
                        if (!TextUtils.isEmpty(testServer)) {
                            ReflectUtils.invokeMethod(
                                    instance,
                                    "useTestServer",
                                    new Class[] {String.class},
                                    new Object[] {testServer});
                        }
                        ReflectUtils.invokeMethod(
                                instance,
                                "setAgreePrivacyStrategy",
                                new Class[] {boolean.class},
                                new Object[] {agreePrivacy});
                        // Passes the wrapped callback, so a plugin failure comes back through
                        // failed above and triggers the fallback.
                        ReflectUtils.invokeMethod(
                                instance,
                                "init",
                                new Class[] {Application.class, VAdConfig.class, VInitCallback.class},
                                new Object[] {app, config, safeCallback});
                    } else {
                        VADLog.e("AdInitHelper", "Failed to get plugin instance");
                        doInit(
                                app,
                                config,
                                safeCallback,
                                -1,
                                "Plugin instance is null");
                    }
                } else {
                    PluginLoader.setPluginEnabled(false);
                    doInit(
                            app,
                            config,
                            safeCallback,
                            -1,
                            "loadPluginClass com.vivo.mobilead.manager.GalbeTecManagerPlugin error");
                }
            } catch (Exception e) {
                // Any reflection failure, such as a missing method, falls back to direct init with
                // the exception message reported as the error.
                VADLog.print(e);
                doInit(app, config, safeCallback, -1, e.getMessage());
            }
        } else {
            // Without a plugin the SDK is initialized directly, and success and failure still go
            // through the wrapper.
            VivoAdHelper.from().applicationInit(app, config, safeCallback);
        }
    }

    /**
     * Turns on the host's safety check and installs an event listener. If the host has a ready
     * plugin with an application, that application is registered with PluginLoader; init2 runs
     * this before any plugin class is loaded.
     */
    public final void initPluginHost(final Application app) {
        LightApp.getInstance().setOpenSafetyCheck(true);
        LightApp.getInstance()
                .init(
                        app,
                        new b() {
                            @Override
                            public void a(String eventId, HashMap<String, String> params) {
                                VADLog.d("App", eventId + "  " + params);
                                // Only event id "243" is forwarded: sent at once after a
                                // successful init, otherwise queued for reportPendingPlugins.
                                if (TextUtils.equals(eventId, "243")) {
                                    if (initialized) {
                                        ReportManager.getInstance().reportPlugin(app, eventId, params);
                                    } else {
                                        ReportManager.getInstance().addPendingReport(eventId, params);
                                    }
                                }
                            }
                        });

        // With no ready plugin, or no application for it, no plugin context is registered.
        f plugin = LightApp.getInstance().getReadyPlugin();
        if (plugin != null) {
            PluginApplication papp = LightApp.getInstance().getApplication(plugin.a_4);
            if (papp != null) {
                PluginLoader.registerPluginContext(app, papp);
            }
        }
    }

    /**
     * Disables the plugin, initializes the SDK directly with the given callback, and reports the
     * plugin load with errorCode and errorMsg measured from initStartTime. Every call site passes
     * -1.
     */
    public final void doInit(
            Application app,
            VAdConfig config,
            VInitCallback callback,
            int errorCode,
            String errorMsg) {
        PluginLoader.setPluginEnabled(false);
        VivoAdHelper.from().applicationInit(app, config, callback);
        ReportManager.getInstance()
                .reportPluginLoad(
                        app,
                        errorMsg,
                        initStartTime,
                        errorCode,
                        true);
    }

    public Application getApplication() {
        return application;
    }

    public long getNextUpdateTime() {
        // Returns 0 until checkPluginUpdate has created the downloader.
        return pluginDownloader != null ? pluginDownloader.getNextUpdateTime() : 0L;
    }

    /**
     * Double-checked creation relies on pluginDownloader being volatile. application is null unless
     * init2 has run. checkRemoteUpdate runs on every call.
     */
    public void checkPluginUpdate() {
        if (pluginDownloader == null) {
            synchronized (this) {
                if (pluginDownloader == null) {
                    // The downloader keeps the application stored at creation; a later init2 does
                    // not replace it.
                    pluginDownloader = new PluginDownloader(application);
                }
            }
        }
        PluginLoader.checkRemoteUpdate(pluginDownloader);
    }
}
