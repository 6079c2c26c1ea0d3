package app.ads.manager;

import android.app.Activity;

import app.ad.track.AdTracker;
import app.ads.slot.AdTypes;

/**
 * An ad's reportStatus() lands here with the status code that /track/event gave its last show
 * (extraParam): the follow-up event TYPE_status with the code as its action is posted.
 */
public class TrackLoader {

    private static final TrackLoader INSTANCE = new TrackLoader();

    public static TrackLoader getInstance() {
        return INSTANCE;
    }

    /** A null or "0" code posts nothing. */
    public void postStatus(Activity activity, AdTypes.AdType adType, String code) {
        if (code == null || code.equals("0")) {
            return;
        }
        AdTracker.getInstance().postTrackEvent(adType, adType.name() + "_status", code, null, null, null);
    }
}
