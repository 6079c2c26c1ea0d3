package app.ad.core;

/**
 * Full-screen interstitial contract offering both preload and load, plus hide and close.
 */
public interface InterstitialFullAd {
    void load();

    void preload();

    void hide();

    void close();

    void show();

    void destroy();
}
