// Stand-in for the vivo ad SDK's plug-in download listener.
package com.vivo.mobilead.bridge;

import java.io.File;

public interface PluginDownloadListener {
    void onDownloadComplete(File file);

    void onError(int code, String msg);

    void onProgressUpdate(int progress);

    void onPaused();

    void onDownloadStart(long total, long downloaded);
}
