package app.ad.core;

/**
 * Reward ad contract; readiness is reported by isLoaded, not isReady as elsewhere.
 */
public interface RewardAd {

    void dismiss();

    boolean isLoaded();

    void reportStatus();

    void setMuted(boolean mute);

    void show();

    void destroy();
}
