// Stand-in for the vivo ad SDK's entry point: init hands on to the app's plug-in host (AdInitializer.init2).
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;

import ad.init.AdInitializer;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private boolean agreePrivacy;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacy = agree;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        AdInitializer.getInstance().init2(application, config, null, agreePrivacy, callback);
    }
}
