package app.ad.core;

import com.ht.adsdk.core.model.Position;

import app.ad.listener.NativePatchAdListener;

public interface NativeAd {
    void load();

    void setListener(NativePatchAdListener nativePatchAdListener);

    /**
     * Mute is passed with each show call as well as through setMuted.
     */
    void show(Position position, boolean mute);

    void setMuted(boolean mute);

    void destroy();
}
