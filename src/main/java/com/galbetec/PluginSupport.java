package com.galbetec;

import android.os.Build;

/**
 * Whether this device can run the ad SDK as a downloaded plug-in.
 */
public class PluginSupport {

    /**
     * Plug-in classes are loaded from a file in the app's files dir, which needs the ART runtime
     * (Android 5.0 and later).
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
