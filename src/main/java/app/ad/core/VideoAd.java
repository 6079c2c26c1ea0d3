package app.ad.core;

/**
 * Video ad contract exposing playback state through isPlaying and getDuration.
 */
public interface VideoAd {
    void reportStatus();

    boolean isReady();

    void show();

    void hide();

    void setMuted(boolean muted);

    boolean isPlaying();

    int getDuration();

    void destroy();

    void pause();

    void resume();
}
