/*
 * Default patch ad callbacks, each only writing a debug line; the logged text uses an
 * onNativePatchAd prefix rather than the method name, so searching logs by method name misses
 * them.
 */
package app.ad.listener;

import ad.privacy.AdLog;

public class NativePatchAdListener {
    public static final String TAG = "HT_AD_" + NativePatchAdListener.class.getSimpleName();

    public void onPatchConfirm() {
        AdLog.logDebugWithTag(TAG, "onNativePatchAdConfirm");
    }

    public void onPatchClose() {
        AdLog.logDebugWithTag(TAG, "onNativePatchAdClose");
    }

    public void onPatchFail() {
        AdLog.logDebugWithTag(TAG, "onNativePatchAdFail");
    }

    public void onPatchShow() {
        AdLog.logDebugWithTag(TAG, "onNativePatchAdShow");
    }
}
