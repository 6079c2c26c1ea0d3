// Stand-in for the vivo ad SDK's native express ad: a plain view the app places; once on screen it shows and plays.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd extends StubAd {
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    @Override
    protected void onLoaded() {
        final VivoNativeExpressView view = new VivoNativeExpressView(activity, this);
        adView(view, () -> listener.onAdClick(view), "close", () -> listener.onAdClose(view));
        whenShown(view, () -> {
            listener.onAdShow(view);
            play(view, view.mediaListener, null);
        });
        listener.onAdReady(view);
    }
}
