package app.ad.core;

/**
 * Banner contract with separate init, load and refresh steps; init returns a boolean.
 */
public interface BannerAd {
    void reportStatus();

    void hide();

    void show();

    void destroy();

    boolean init();

    boolean isReady();

    void refresh();
}
