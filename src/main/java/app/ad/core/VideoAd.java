package app.ad.core;

/**
 * Video ad contract exposing playback state through isPlaying and its view's place in the window
 * through getContainerIndex.
 */
public interface VideoAd {
    void reportStatus();

    boolean isReady();

    void close();

    void show();

    void load(boolean showWhenReady);

    boolean isPlaying();

    int getContainerIndex();

    void destroy();

    void pause();

    void resume();
}
