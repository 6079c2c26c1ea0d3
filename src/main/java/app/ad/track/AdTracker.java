/*
 * Reports ad lifecycle events to a tracking server and to Umeng. Show and click calls first count
 * the event in HTMonitor; show, show-end and click calls then build an event id in trackAdEvent
 * and reach postTrackEvent, which assembles a parameter map from the arguments and static
 * HTMonitor timing and counter fields and posts it asynchronously to /track/event. Failures,
 * network loss and plain events go only to Umeng through MobclickAgent. The shared singleton needs
 * setApplication before fetchOaid or onOaidReceived run, since both read the application;
 * onOaidReceived stores the OAID, starts a remote config fetch and posts /track/active.
 */
package app.ad.track;

import android.app.Activity;
import android.app.Application;

import com.ht.adsdk.core.api.HTApiCallback;
import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import app.ad.core.AdUnit;
import app.ads.slot.AdTypes;

import app.ad.revenue.AdRevenue;

import ad.privacy.AdConfigChecker;
import ad.privacy.AdLog;
import ad.privacy.AdPrefs;
import ad.privacy.JsonUtils;

import org.json.JSONObject;

public class AdTracker {

    public static final String TAG = "HT_AD_" + AdTracker.class.getSimpleName();

    /**
     * Receives the extraParam string from a successful /track/event response, or "0" when the
     * request fails or the field is absent.
     */
    public interface OnTrackResultListener {
        void onResult(String trackExtraParam);
    }

    public static final AdTracker INSTANCE = new AdTracker();

    /**
     * Null until setApplication runs; fetchOaid and onOaidReceived dereference it.
     */
    public Application application;

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    public static String getTag() {
        return TAG;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Show start with no result listener, so the /track/event response is ignored.
     */
    public void trackAdShowStart(Activity activity, AdTypes.AdType adType, String placementId, AdRevenue adRevenue) {
        trackAdShow(activity, adType, placementId, adRevenue, null);
    }

    /**
     * Only non-fail results are posted; equals is called on adResult, so a null result throws
     * NullPointerException.
     */
    public void trackAdShowEnd(Activity activity, AdTypes.AdType adType, String placementId, AdTypes.AdResult adResult, AdRevenue adRevenue) {
        if (!adResult.equals(AdTypes.AdResult.fail)) {
            trackAdEvent(activity, adType, AdTypes.AdEvent.EVENT_AD_SHOW_END, placementId, adRevenue, null);
        }
    }

    /**
     * The show is counted in HTMonitor even when tracking is disabled, because the enabled check
     * happens later in postTrackEvent.
     */
    public void trackAdShow(Activity activity, AdTypes.AdType adType, String placementId, AdRevenue adRevenue, OnTrackResultListener listener) {
        HTMonitor.recordShow(adType.name());
        trackAdEvent(activity, adType, AdTypes.AdEvent.EVENT_AD_SHOW, placementId, adRevenue, listener);
    }

    /**
     * As with trackAdShow, the click is counted in HTMonitor whether or not tracking is enabled.
     */
    public void trackAdClick(Activity activity, AdTypes.AdType adType, String placementId, AdRevenue adRevenue) {
        HTMonitor.recordClick(adType.name());
        trackAdEvent(activity, adType, AdTypes.AdEvent.EVENT_AD_CLICK, placementId, adRevenue, null);
    }

    /**
     * Goes only to Umeng, not through postTrackEvent, so the isTrackEnabled check does not apply.
     */
    public void trackNetworkLost(Activity activity) {
        MobclickAgent.onEvent(activity.getApplicationContext(), "um_network_lost");
    }

    /**
     * Reports to Umeng only, with errorMsg as the event label, and logs the event id.
     */
    public void trackAdFailed(Activity activity, String placementType, String errorMsg) {
        // Type INSERT gives event id um_ad_failed_INSERT; a null type gives um_ad_failed_null.
        String eventId = "um_ad_failed_" + placementType;
        AdLog.logDebugWithTag(TAG, eventId);
        MobclickAgent.onEvent(activity.getApplicationContext(), eventId, errorMsg);
    }

    /**
     * Sends an arbitrary Umeng event id with no extra data.
     */
    public void trackEvent(Activity activity, String eventId) {
        MobclickAgent.onEvent(activity.getApplicationContext(), eventId);
    }

    public void onActivityStopped(Activity activity) {
    }

    /**
     * Requests the OAID with onOaidReceived as the callback, then calls unit.load immediately
     * rather than from that callback.
     */
    @Deprecated
    public void fetchOaid(AdUnit unit) {
        UMConfigure.getOaid(application.getApplicationContext(), this::onOaidReceived);
        unit.load();
    }

    /**
     * The OAID is saved to AdConfigHolder and preferences before the config fetch starts;
     * initTracker runs only when that fetch calls back, while the /track/active post is sent right
     * away without waiting for it.
     */
    public void onOaidReceived(String oaid) {
        AdConfigHolder.oaid = oaid;
        AdPrefs.putString(application.getApplicationContext(), "KEY_OAID", oaid);
        AdLog.logDebugWithTag(TAG, "oaid: " + oaid);
        AdConfigHolder.fetchRemoteConfigDefault(application.getApplicationContext(), () -> {
            initTracker();
        });
        // Posted with an empty parameter map; the outcome is only logged.
        HTApiClient.getInstance().asyncPost("/track/active", new HashMap(), new HTApiCallback() {
            @Override
            public void onSuccess(String response) {
                AdLog.logDebugWithTag(AdTracker.getTag(), "active success.");
            }

            @Override
            public void onFail(String errorMsg) {
                AdLog.logDebugWithTag(AdTracker.getTag(), "active fail, msg=" + errorMsg);
            }
        });
    }

    /**
     * The event id joins the type name and event value, so a type named BANNER and an event value
     * of click give BANNER_click; the value is also passed on as the action.
     */
    public final void trackAdEvent(Activity activity, AdTypes.AdType adType, AdTypes.AdEvent adEvent, String placementId, AdRevenue adRevenue, OnTrackResultListener listener) {
        String eventId = adType.name() + "_" + adEvent.getValue();
        postTrackEvent(adType, eventId, adEvent.getValue(), placementId, adRevenue, listener);
    }

    /**
     * When tracking is disabled it returns before posting and never calls listener, so a caller
     * waiting on onResult gets no answer.
     */
    public final void postTrackEvent(AdTypes.AdType adType, String eventName, String action, String placementId, AdRevenue adRevenue, OnTrackResultListener listener) {

        if (!AdConfigChecker.isTrackEnabled()) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("reviewing", AdConfigHolder.isReviewing());
        params.put("event", eventName);
        params.put("placementType", adType.name());
        // A null action, placementId or adRevenue simply leaves its keys out of the map.
        if (action != null) {
            params.put("action", action);
        }

        if (placementId != null) {
            params.put("placementId", placementId);
        }

        if (adRevenue != null) {
            params.put("ecpm", adRevenue.getEcpm());
            params.put("revenue", adRevenue.getRevenue());
            params.put("currency", adRevenue.getCurrency());
            params.put("ecpmPrecision", adRevenue.getEcpmPrecision());
        }

        long now = System.currentTimeMillis();

        // Duration is sent only for show events once lastShowTime is positive, as whole seconds
        // since the previous show: 10 500 ms later gives 10. lastShowTime is updated only inside
        // this branch, so while it is zero this method never sets it.
        if (action != null && action.equals(AdTypes.AdEvent.EVENT_AD_SHOW.getValue())) {
            //cal show ad duration
            if (HTMonitor.lastShowTime > 0) {
                long duration = (now - HTMonitor.lastShowTime) / 1000;
                params.put("duration", duration);
                HTMonitor.lastShowTime = now;
            }
        }

        // Whole seconds since onlineStartTime, left out while that time is not positive.
        if (HTMonitor.onlineStartTime > 0) {
            long online = (now - HTMonitor.onlineStartTime) / 1000;
            params.put("online", online);
        }

        // Unlike online, trackStartTime is not checked; a zero value makes trCd the seconds since
        // the Unix epoch.
        long trackCD = (now - HTMonitor.trackStartTime) / 1000;
        params.put("trCd", trackCD);

        // These counters are only read here; the per-placement ones are looked up by the type
        // name.
        params.put("trTotalCnt", HTMonitor.trackTotalCount);
        params.put("trPlacementCnt", HTMonitor.getTrPlacementCount(adType.name()));
        params.put("clickPlacementCnt", HTMonitor.getClickPlacementCount(adType.name()));
        params.put("showPlacementCnt", HTMonitor.getShowPlacementCount(adType.name()));

        params.put("activeTime", HTMonitor.activeTime);

        // On success the listener gets extraParam from the parsed response, defaulting to "0" when
        // the key is missing; on failure it gets "0".
        HTApiClient.getInstance().asyncPost("/track/event", params, new HTApiCallback() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(response);
                    listener.onResult(jsonObject.optString("extraParam", "0"));
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (listener != null) {
                    listener.onResult("0");
                }
            }
        });
    }

    /**
     * Runs from the remote config callback started in onOaidReceived.
     */
    public static void initTracker() {
    }
}
