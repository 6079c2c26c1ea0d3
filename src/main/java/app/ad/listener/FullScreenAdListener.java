/*
 * Default full-screen ad callbacks for caching, load error, click, close, show, show failure, skip
 * and video completion; every method only writes a debug line through AdLog, so a subclass
 * overrides the events it acts on and the rest still leave a trace.
 */
package app.ad.listener;

import ad.privacy.AdLog;

public class FullScreenAdListener {
    /**
     * Built from the simple class name, so it follows the class if renamed.
     */
    public static final String TAG = "HT_AD_" + FullScreenAdListener.class.getSimpleName();

    public void onFullVideoCached() {
        AdLog.logDebugWithTag(TAG, "onFullVideoCached....缓存成功！");
    }

    public void onInteractionLoadError() {
        AdLog.logDebugWithTag(TAG, "load interaction ad error");
    }

    public void onInterstitialFullClick() {
        AdLog.logDebugWithTag(TAG, "onInterstitialFullClick");
    }

    public void onInterstitialFullClosed() {
        AdLog.logDebugWithTag(TAG, "onInterstitialFullClosed");
    }

    public void onInterstitialFullShowFail() {
        AdLog.logDebugWithTag(TAG, "onInterstitialFullShowFail");
    }

    public void onInterstitialFullShow() {
        AdLog.logDebugWithTag(TAG, "onInterstitialFullShow");
    }

    public void onSkippedVideo() {
        AdLog.logDebugWithTag(TAG, "onSkippedVideo");
    }

    public void onVideoComplete() {
        AdLog.logDebugWithTag(TAG, "onVideoComplete");
    }
}
