package app.ad.core;

/**
 * Splash contract; the timeout is a boxed Integer measured in seconds.
 */
public interface SplashAd {
    void load();

    void show();

    void setTimeout(Integer timeoutSeconds);

    void destroy();
}
