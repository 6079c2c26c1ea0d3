package app.ad.core;

import com.ht.adsdk.core.model.Position;

import app.ad.listener.NativePatchAdListener;

public interface NativeAd {
    void close();

    void showCentered(NativePatchAdListener nativePatchAdListener);

    /**
     * pauseGame pauses the game while the overlay is up.
     */
    void show(Position position, boolean pauseGame);

    void load(boolean showWhenReady);

    void destroy();
}
