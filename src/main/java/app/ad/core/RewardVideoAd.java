package app.ad.core;

import app.ad.listener.RewardVideoListener;

/**
 * Reward video contract; playback begins through start, not show, and events reach setListener.
 */
public interface RewardVideoAd {

    boolean isPlaying();

    void setMuted(boolean mute);

    void setSkippable(boolean skippable);

    boolean hasCache();

    boolean isShowing();

    void setListener(RewardVideoListener rewardAdListener);

    void reportStatus();

    void cancel();

    void hide();

    void start();

    void destroy();
}
