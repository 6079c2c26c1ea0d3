package app.ad.core;

import app.ad.listener.RewardVideoListener;

/**
 * Reward video contract; playback begins through show, loading first when needed, and events
 * reach setListener.
 */
public interface RewardVideoAd {

    boolean isPlaying();

    void load(boolean showWhenReady);

    void show(boolean rewarded);

    boolean hasCache();

    boolean isShowing();

    void setListener(RewardVideoListener rewardAdListener);

    void reportStatus();

    void showNotReadyTip();

    void hide();

    void close();

    void destroy();
}
