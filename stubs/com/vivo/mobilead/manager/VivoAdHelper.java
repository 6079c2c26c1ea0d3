// Stand-in for the vivo ad SDK's standalone init: succeeds for a config with a media id, then starts the plug-in update check.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galbetec.PluginLoader;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdHelper {
    public static final int ERROR_NO_MEDIA_ID = 2001;
    private static final VivoAdHelper INSTANCE = new VivoAdHelper();

    public static VivoAdHelper from() {
        return INSTANCE;
    }

    public void applicationInit(Application application, VAdConfig config, final VInitCallback callback) {
        final boolean ok = config != null && !TextUtils.isEmpty(config.getMediaId());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ok) {
                callback.failed(new VivoAdError(ERROR_NO_MEDIA_ID, "media id is empty"));
                return;
            }
            callback.suceess();
            PluginLoader.checkPluginUpdateTime();
        });
    }
}
