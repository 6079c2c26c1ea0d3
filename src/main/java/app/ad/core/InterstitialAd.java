/*
 * Interstitial contract with show, close, pause, resume, readiness and status reporting.
 */
package app.ad.core;

public interface InterstitialAd {

    void reportStatus();

    void show();

    void close();

    void pause();

    void resume();

    boolean isReady();

    void destroy();
}
