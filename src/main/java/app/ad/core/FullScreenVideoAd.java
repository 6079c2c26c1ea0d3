/*
 * Full-screen video contract with pause, resume, hide, a show delay and status reporting.
 */
package app.ad.core;

public interface FullScreenVideoAd {
    void reportStatus();

    boolean isReady();

    void close();

    void pause();

    void resume();

    void hide();

    void setDelay(long delayMillis);

    boolean isPlaying();

    void show();

    void destroy();
}
