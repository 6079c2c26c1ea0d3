/*
 * Base class whose activity created, resumed and paused hooks do nothing, so a subclass overrides
 * only the ones it needs.
 */
package app.ad.listener;

import android.app.Activity;

public class ActivityAdListener {

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }
}
