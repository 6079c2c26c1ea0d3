/*
 * Reward ad contract with loading, showing, load-state checks and status reporting.
 */
package app.ad.core;

public interface RewardAd {

    void show();

    boolean isLoaded();

    void reportStatus();

    void load(boolean showWhenReady);

    void close();

    void destroy();
}
