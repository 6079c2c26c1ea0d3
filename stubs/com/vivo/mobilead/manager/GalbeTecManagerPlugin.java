// Stand-in for the vivo ad SDK's entry class inside the downloaded plug-in, which the plug-in host loads by name: init does what the standalone init does.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;

public class GalbeTecManagerPlugin {
    private static final GalbeTecManagerPlugin INSTANCE = new GalbeTecManagerPlugin();

    public static GalbeTecManagerPlugin getInstance() {
        return INSTANCE;
    }

    /** The stand-in reaches no ad server, so the address changes nothing. */
    public void useTestServer(String address) {
    }

    /** The stand-in collects no data, so the choice changes nothing. */
    public void setAgreePrivacyStrategy(boolean agree) {
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        VivoAdHelper.from().applicationInit(application, config, callback);
    }
}
