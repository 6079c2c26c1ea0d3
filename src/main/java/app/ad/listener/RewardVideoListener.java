/*
 * Default reward video callbacks: every method except onRewardVideoLoad writes a debug line under
 * TAG, so a subclass overrides only the events it handles. Caching and loading are separate
 * events.
 */
package app.ad.listener;

import ad.privacy.AdLog;

public class RewardVideoListener {
    public static final String TAG = "HT_AD_" + RewardVideoListener.class.getSimpleName();

    public void onRewardVideoCached() {
        AdLog.logDebugWithTag(TAG, "RewardVideo ad cached!");
    }

    /**
     * The one hook here that logs nothing, so a load leaves no trace unless a subclass overrides
     * it.
     */
    public void onRewardVideoLoad() {
    }

    public void onRewardClick() {
        AdLog.logDebugWithTag(TAG, "onRewardClick");
    }

    public void onVideoError() {
        AdLog.logDebugWithTag(TAG, "onVideoError");
    }

    public void onRewardedAdClosed() {
        AdLog.logDebugWithTag(TAG, "onRewardedAdClosed");
    }

    public void onRewardedAdShow() {
        AdLog.logDebugWithTag(TAG, "onRewardedAdShow");
    }

    public void onSkippedVideo() {
        AdLog.logDebugWithTag(TAG, "onSkippedVideo");
    }

    public void onVideoComplete() {
        AdLog.logDebugWithTag(TAG, "onVideoComplete");
    }

    public void onRewardVideoLoadFail() {
        AdLog.logDebugWithTag(TAG, "onRewardVideoLoadFail");
    }
}
