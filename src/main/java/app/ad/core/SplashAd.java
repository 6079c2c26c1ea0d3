package app.ad.core;

/**
 * Splash contract; trigger takes the ad type to run as a boxed Integer.
 */
public interface SplashAd {
    void load();

    void show();

    void trigger(Integer adType);

    void destroy();
}
