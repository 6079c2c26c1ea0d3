// Stand-in for the vivo plug-in host's download callback.
package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.f;

public interface b {
    void a(f plugin);

    default void onError(int code, String msg) {
    }

    default void onProgressUpdate(int progress) {
    }

    default void onPaused() {
    }

    default void onDownloadStart(long total, long downloaded) {
    }
}
