// Stand-in for the vivo ad SDK's bundled plug-in service: answers update queries from the one plug-in it holds (no network), serves that plug-in's file and records reports.
package com.vivo.mobilead.adinterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.bridge.PluginDownloadListener;
import com.vivo.mobilead.bridge.PluginInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginInterfaceImpl implements PluginInterface {
    /** The plug-in type the service holds a plug-in for; other types get an empty answer (no update). */
    public static final int PLUGIN_TYPE = 1;
    public static final int ERROR_NOT_FOUND = 404;
    public static final int ERROR_IO = -2;
    public static final long QUERY_INTERVAL_MS = 24 * 60 * 60 * 1000L;
    /** Every report received, oldest first, each with its "cfrom". */
    public static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<>());
    private static final String URL = "stub://plugin/2";
    /** The plug-in file: its manifest, as the plug-in host reads it. */
    private static final String PLUGIN = "{\"version\":2,\"versionName\":\"2.0.0\",\"apiVersion\":1,\"strategyId\":\"1\","
            + "\"classes\":[\"com.vivo.mobilead.manager.GalbeTecManagerPlugin\"]}";

    @Override
    public void queryNetWorkUpdate(int type, int source, final OnPluginUpdateListener listener) {
        final String answer;
        try {
            answer = type != PLUGIN_TYPE ? "" : new JSONObject(PLUGIN).put("url", URL)
                    .put("size", PLUGIN.length())
                    .put("nextQuery", System.currentTimeMillis() + QUERY_INTERVAL_MS).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(answer));
    }

    @Override
    public File downloadPlugin(Context context, final String url, String path, final long size, final PluginDownloadListener listener) {
        final File file = new File(path);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!URL.equals(url)) {
                listener.onError(ERROR_NOT_FOUND, "no plug-in at " + url);
                return;
            }
            listener.onDownloadStart(size, file.length());
            try {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), PLUGIN.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                listener.onError(ERROR_IO, "write failed: " + e.getMessage());
                return;
            }
            listener.onProgressUpdate(100);
            listener.onDownloadComplete(file);
        });
        return file;
    }

    @Override
    public void reportPlugin(String cfrom, HashMap<String, String> params) {
        Map<String, String> report = new HashMap<>(params);
        report.put("cfrom", cfrom);
        REPORTS.add(report);
    }

    @Override
    public void reportPlugin(Map<String, String> params) {
        REPORTS.add(new HashMap<>(params));
    }
}
