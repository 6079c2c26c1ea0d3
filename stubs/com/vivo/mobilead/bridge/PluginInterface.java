// Stand-in for the vivo ad SDK's plug-in service bridge (update query, download, reports).
package com.vivo.mobilead.bridge;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public interface PluginInterface {
    void queryNetWorkUpdate(int type, int source, OnPluginUpdateListener listener);

    File downloadPlugin(Context context, String url, String path, long size, PluginDownloadListener listener);

    void reportPlugin(String cfrom, HashMap<String, String> params);

    void reportPlugin(Map<String, String> params);

    interface OnPluginUpdateListener {
        void onFailure(String msg, int code);

        void onSuccess(String result);
    }
}
