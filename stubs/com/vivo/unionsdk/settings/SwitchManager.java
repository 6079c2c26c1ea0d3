// Stand-in for the vivo union SDK's feature switch (on unless turned off).
package com.vivo.unionsdk.settings;

public final class SwitchManager {
    private static final SwitchManager INSTANCE = new SwitchManager();
    private volatile boolean enabled = true;

    public static SwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
