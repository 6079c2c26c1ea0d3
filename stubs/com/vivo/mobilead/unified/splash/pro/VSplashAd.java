// Stand-in for the vivo ad SDK's loaded splash ad.
package com.vivo.mobilead.unified.splash.pro;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public class VSplashAd {
    private final View adView;
    AdInteractionListener listener;

    VSplashAd(View adView) {
        this.adView = adView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public interface AdInteractionListener {
        void onAdClick();

        void onAdFailed(VivoAdError error);

        void onAdShow();

        void onAdSkip();

        void onAdTimeOver();
    }
}
