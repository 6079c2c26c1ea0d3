/*
 * Default native ad callbacks: click, close and show write a debug line under TAG, while load and
 * failure do nothing and leave no log.
 */
package app.ad.listener;

import ad.privacy.AdLog;

public class NativeAdListener {
    public static final String TAG = "HT_AD_" + NativeAdListener.class.getSimpleName();

    public void onNativeAdClick() {
        AdLog.logDebugWithTag(TAG, "onNativeAdClick");
    }

    public void onNativeAdClose() {
        AdLog.logDebugWithTag(TAG, "onNativeAdClose");
    }

    public void onNativeAdShow() {
        AdLog.logDebugWithTag(TAG, "onNativeAdShow");
    }

    public void onNativeAdLoad() {
    }

    public void onNativeAdFail() {
    }
}
