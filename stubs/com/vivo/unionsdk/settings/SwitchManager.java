// Stand-in for the vivo union SDK's feature switch: always on here.
package com.vivo.unionsdk.settings;

public final class SwitchManager {
    private static final SwitchManager INSTANCE = new SwitchManager();

    public static SwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return true;
    }
}
