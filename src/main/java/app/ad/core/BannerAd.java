package app.ad.core;

/**
 * Banner contract with separate init, show, attachContainer and close steps; init returns a
 * boolean.
 */
public interface BannerAd {
    void reportStatus();

    void attachContainer();

    void show();

    void destroy();

    boolean init();

    boolean isReady();

    void close();
}
