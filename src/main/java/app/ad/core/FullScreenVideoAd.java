package app.ad.core;

public interface FullScreenVideoAd {
    void reportStatus();

    boolean isReady();

    void show();

    void pause();

    void resume();

    void hide();

    /**
     * Delay is given in milliseconds as a long, like MessageSender delays.
     */
    void setDelay(long delayMillis);

    boolean isPlaying();

    void dismiss();

    void destroy();
}
