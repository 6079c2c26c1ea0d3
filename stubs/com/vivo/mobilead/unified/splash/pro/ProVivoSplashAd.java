// Stand-in for the vivo ad SDK's splash ad: a plain view with a skip control; once on screen it shows, then times over.
package com.vivo.mobilead.unified.splash.pro;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubAd;
import com.vivo.mobilead.unified.base.VivoAdError;

public class ProVivoSplashAd extends StubAd {
    /** How long the splash stays after it is shown. */
    public static final long DISPLAY_MS = 3000;
    private final ProVivoSplashAdListener listener;
    private boolean over;

    public ProVivoSplashAd(Activity activity, ProVivoSplashAdListener listener, AdParams params) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    @Override
    protected void onLoaded() {
        final FrameLayout view = new FrameLayout(activity);
        final VSplashAd splash = new VSplashAd(view);
        adView(view, () -> splash.listener.onAdClick(), "skip", () -> {
            if (!over) {
                over = true;
                splash.listener.onAdSkip();
            }
        });
        whenShown(view, () -> {
            splash.listener.onAdShow();
            post(DISPLAY_MS, () -> {
                if (!over) {
                    over = true;
                    splash.listener.onAdTimeOver();
                }
            });
        });
        listener.onAdLoadSuccess(splash);
    }
}
