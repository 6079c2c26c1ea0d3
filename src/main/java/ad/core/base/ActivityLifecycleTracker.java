/*
 * Routes Android activity lifecycle events to the ad layer. Every callback for the activity whose
 * local class name equals targetClassName is passed on to activityListener, while the start and
 * stop of any activity update shared counters in HTMonitor. onActivityStarted and
 * onActivityStopped work as a pair: one increments HTMonitor.startedCount and the other decrements
 * it, and a count of zero marks the app as backgrounded. A start that follows a long enough
 * background gap fires foregroundListener. The most recently started activity is held in a static
 * weak reference that getCurrentActivity reads.
 */
package ad.core.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;

import java.lang.ref.WeakReference;

import ad.privacy.AdLog;
import app.ads.manager.TrackLoader;
import app.ads.slot.AdTypes;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public interface ActivityListener {
        void onActivityCreated(Activity activity);
        void onActivityDestroyed(Activity activity);
        void onActivityStarted(Activity activity);
        void onActivityPaused(Activity activity);
        void onActivityResumed(Activity activity);
        void onActivityStopped(Activity activity);
    }

    public interface ForegroundListener {
        void onForeground(Activity activity);
    }

    public static final String TAG = "" + ActivityLifecycleTracker.class.getSimpleName();


    public final String targetClassName;
    public ActivityListener activityListener;
    public ForegroundListener foregroundListener;
    /**
     * Static, so every tracker instance shares it, and weak, so it does not keep a finished
     * activity alive; it is replaced on each start and cleared on the stop of an activity of the
     * same class.
     */
    public static WeakReference<Activity> currentActivity;

    public ActivityLifecycleTracker(String targetClassName, ActivityListener activityListener, ForegroundListener foregroundListener) {
        this.targetClassName = targetClassName;
        this.activityListener = activityListener;
        this.foregroundListener = foregroundListener;
    }

    /**
     * Returns null both when nothing is recorded and when the referenced activity has already been
     * collected.
     */
    public static Activity getCurrentActivity() {
        if (currentActivity != null && currentActivity.get() != null) {
            return currentActivity.get();
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getLocalClassName().equals(targetClassName)) {
            activityListener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity.getLocalClassName().equals(targetClassName)) {
            activityListener.onActivityStarted(activity);
            // A lastLeaveTime of 0 means the target activity has not stopped yet, so its first
            // start never resets playStartTime; only a return after more than 180000 ms away
            // resets it.
            if (HTMonitor.lastLeaveTime > 0 && System.currentTimeMillis() - HTMonitor.lastLeaveTime > 3 * 60 * 1000) {
                AdLog.logDebug("离开游戏时间过长，重新计算累计时长");
                HTMonitor.playStartTime = System.currentTimeMillis();
            }
        }
        // Foreground callback once no activity was started for longer than the threshold
        long diff = HTMonitor.foregroundGapLevel <= 0 ? 1000 : 5 * 3 * 1000;
        // The check uses the count from before this start is added. With foregroundGapLevel 0 the
        // gap is 1000 ms, otherwise 15000 ms, so a return after 10 s fires only at level 0 or
        // below.
        if (HTMonitor.startedCount.get() == 0 && System.currentTimeMillis() - HTMonitor.backgroundSince > diff) {
            foregroundListener.onForeground(activity);
        }

        HTMonitor.startedCount.getAndIncrement();

        ActivityLifecycleTracker.currentActivity = new WeakReference<>(activity);

        if (AdConfigHolder.channel.startsWith("oppo") && activity.getClass().getName().equals("com.opos.mobad.activity.AdActivity")) {
            TrackLoader.getInstance().postStatus(activity, AdTypes.AdType.H5, "2");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.getLocalClassName().equals(targetClassName)) {
            activityListener.onActivityResumed(activity);

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getLocalClassName().equals(targetClassName)) {
            activityListener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Runs for every activity, not only the target, to match the increment in
        // onActivityStarted.
        HTMonitor.startedCount.getAndDecrement();
        if (activity.getLocalClassName().equals(targetClassName)) {
            activityListener.onActivityStopped(activity);
            HTMonitor.lastLeaveTime = System.currentTimeMillis();
        }
        if (HTMonitor.startedCount.get() == 0) {
            HTMonitor.backgroundSince = System.currentTimeMillis();
        }
        // Compares class names, not instances, so stopping any activity of the recorded class
        // clears the reference.
        if (currentActivity != null && currentActivity.get() != null && currentActivity.get().getClass().getName().equals(activity.getClass().getName())) {
            currentActivity.clear();
            currentActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getLocalClassName().equals(targetClassName)) {
            activityListener.onActivityDestroyed(activity);
        }
    }
}
