package ad.vivo;

import app.ad.core.AdUnit;

/**
 * Ad unit that holds no ad; AdTracker.fetchOaid takes it.
 */
public class EmptyAd implements AdUnit {
    @Override
    public void load() {
    }

    @Override
    public void destroy() {
    }
}
