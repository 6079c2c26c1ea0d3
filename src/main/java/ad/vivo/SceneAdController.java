package ad.vivo;

import com.ht.adsdk.core.config.AdConfigHolder;

import ads.manager.AdManager;
import app.ad.core.SplashAd;

/**
 * Runs a timed ad type (the ad-type switch of AdManager) on the main thread; show() runs the
 * default timed ad type.
 */
public class SceneAdController implements SplashAd {
    @Override
    public void load() {
    }

    @Override
    public void show() {
        setTimeout(AdConfigHolder.adConfig.getDefaultTimingTimeout());
    }

    @Override
    public void setTimeout(Integer adType) {
        AdManager.mainHandler.post(() -> AdManager.getInstance().applySplashTimeout(adType));
    }

    @Override
    public void destroy() {
    }
}
