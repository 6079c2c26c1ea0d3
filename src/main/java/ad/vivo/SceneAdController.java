package ad.vivo;

import com.ht.adsdk.HTSplashActivity;

import ads.manager.AdManager;
import app.ad.core.SplashAd;

/**
 * Runs a timed ad type (the ad-type switch of AdManager) on the main thread; show() shows the
 * hot-start splash.
 */
public class SceneAdController implements SplashAd {
    @Override
    public void load() {
    }

    @Override
    public void show() {
        HTSplashActivity.showSplash(AdManager.getInstance().getApplication());
    }

    @Override
    public void trigger(Integer adType) {
        AdManager.mainHandler.post(() -> AdManager.getInstance().onSceneTriggered(adType));
    }

    @Override
    public void destroy() {
    }
}
