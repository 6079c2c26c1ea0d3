/*
 * Bridges a download-manager contract to a plugin interface object. The query method lazily
 * obtains that object through PluginLoader, asks it for update information, parses a non-empty
 * answer into an f model and records its update time. The download method hands that model's
 * fields to the same object and relays its events. A query must succeed first, because the
 * download method uses the cached interface and returns null while it is unset. A querying flag,
 * shared with the asynchronous listener, keeps only one update query outstanding at a time.
 */
package com.galbetec;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.adloadsdk.manager.base.a;
import com.vivo.adloadsdk.manager.check.b;
import com.vivo.adloadsdk.manager.check.c;
import com.vivo.adloadsdk.manager.entity.f;
import com.vivo.mobilead.bridge.PluginDownloadListener;
import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.util.VADLog;

import java.io.File;

public class PluginDownloader implements a {
    /**
     * Written by the query listener and read through getNextUpdateTime; volatile so a write made
     * from the listener is visible to readers on other threads.
     */
    public volatile long nextUpdateTime;
    public PluginInterface pluginInterface;
    /**
     * True from the start of a query until the listener reports success or failure, or the call
     * throws; every exit path resets it so a later query can run.
     */
    public volatile boolean querying;
    public Application application;

    public PluginDownloader(Application application) {
        this.application = application;
    }

    public long getNextUpdateTime() {
        return this.nextUpdateTime;
    }

    @Override
    public void a(f dsRequestModel) {
    }

    @Override
    public synchronized void a(int type, final c callback) {
        try {
            if (this.querying) {
                return;
            }
            this.querying = true;
            // The interface object is created once and then reused for later queries and for
            // downloads.
            if (this.pluginInterface == null) {
                Object instance = PluginLoader.createPluginInterface(this.application);
                // A null from createPluginInterface also fails this check, so a failed load is
                // reported to the callback as failure with code -1.
                if (!(instance instanceof PluginInterface)) {
                    VADLog.e("Vivo_PluginDownload",
                            "PluginInterface implementation is not an instance of PluginInterface");
                    this.querying = false;
                    if (callback != null) {
                        callback.onFailure("PluginInterface not found", -1);
                    }
                    return;
                }
                this.pluginInterface = (PluginInterface) instance;
            }
            this.pluginInterface.queryNetWorkUpdate(type, 1, new PluginInterface.OnPluginUpdateListener() {
                @Override
                public void onFailure(String msg, int code) {
                    PluginDownloader.this.querying = false;
                    VADLog.e("GalbeTecManager", "onFailure msg = " + msg + " code = " + code);
                    if (callback != null) {
                        callback.onFailure(msg, code);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    PluginDownloader.this.querying = false;
                    VADLog.d("Vivo_PluginDownload", result);
                    // An empty result clears the flag but invokes no callback, and nextUpdateTime
                    // keeps its previous value.
                    if (!TextUtils.isEmpty(result)) {
                        f model = new f();
                        model.f(result);
                        PluginDownloader.this.nextUpdateTime = model.g();
                        if (callback != null) {
                            callback.a(model);
                        }
                    }
                }
            });
        } catch (Exception e) {
            this.querying = false;
            VADLog.print("GalbeTecManager", e);
            if (callback != null) {
                callback.onFailure(e.getMessage(), -1);
            }
        }
    }

    @Override
    public File a(Context context, final f value, final b listener) {
        PluginInterface pluginInterface = this.pluginInterface;
        if (pluginInterface != null) {
            // Returns null until a query has cached the plugin interface; otherwise returns
            // whatever downloadPlugin returns and forwards each event to listener when it is
            // non-null.
            return pluginInterface.downloadPlugin(context, value.l, value.j, value.d, new PluginDownloadListener() {
                // whether the plugin file already existed before this download (resumed download)
                public final boolean fileExisted;

                {
                    // Evaluated when the listener is built, before downloadPlugin receives it, so
                    // it records whether a file already existed at value.j before this download;
                    // it is sent as isBreakpointDl in both reports.
                    this.fileExisted = new File(value.j).exists();
                }

                @Override
                public void onDownloadComplete(File file) {
                    // Reports status 1 with an empty reason before notifying the listener, while
                    // onError below notifies first and then reports status 0 with the message.
                    ReportManager.getInstance().reportPluginDownload("" + value.a_4, value.b_3, "" + value.c, 1, "", value.g, this.fileExisted);
                    b downloadCallback = listener;
                    if (downloadCallback != null) {
                        downloadCallback.a(value);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    b downloadCallback = listener;
                    if (downloadCallback != null) {
                        downloadCallback.onError(code, msg);
                    }
                    ReportManager.getInstance().reportPluginDownload("" + value.a_4, value.b_3, "" + value.c, 0, msg, value.g, this.fileExisted);
                }

                @Override
                public void onProgressUpdate(int progress) {
                    b downloadCallback = listener;
                    if (downloadCallback != null) {
                        downloadCallback.onProgressUpdate(progress);
                    }
                }

                @Override
                public void onPaused() {
                    b downloadCallback = listener;
                    if (downloadCallback != null) {
                        downloadCallback.onPaused();
                    }
                }

                @Override
                public void onDownloadStart(long total, long downloaded) {
                    b downloadCallback = listener;
                    if (downloadCallback != null) {
                        downloadCallback.onDownloadStart(total, downloaded);
                    }
                }
            });
        }
        return null;
    }
}
