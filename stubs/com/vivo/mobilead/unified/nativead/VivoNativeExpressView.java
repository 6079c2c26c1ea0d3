// Stand-in for the vivo ad SDK's native express ad view.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {
    private final UnifiedVivoNativeExpressAd ad;
    MediaListener mediaListener;

    VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAd ad) {
        super(context);
        this.ad = ad;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Ends the ad: no callback follows. */
    public void destroy() {
        ad.destroy();
    }
}
