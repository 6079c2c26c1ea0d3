package ad.privacy;

import android.app.Application;
import android.text.TextUtils;

import com.ht.adsdk.core.config.AdConfigHolder;

import ads.manager.AdManager;

/**
 * Checks over the loaded config and the stored consent. All privacy checks read the one flag that
 * HTMainActivity.onAgree stores (KEY_PRIVACY).
 */
public class AdConfigChecker {

    /** Ads run once a config is loaded and the test screen has not switched them off. */
    public static boolean isAdEnabled() {
        return AdConfigHolder.adConfig != null && AdConfigHolder.adConfig.isDefaultAdsEnabled();
    }

    public static boolean isEnabled() {
        return isAdEnabled();
    }

    public static boolean isAgreed() {
        return isPrivacyAgreed();
    }

    public static boolean isPrivacyAgreed() {
        Application application = AdManager.getInstance().getApplication();
        return application != null && AdPrivacyUtil.isPrivacyAccepted(application);
    }

    /** FORCE_AGREE_PRIVACY drops the tick box: the consent dialog counts it as ticked. */
    public static boolean isChoiceHidden() {
        return AdConfigHolder.forceAgreePrivacy;
    }

    /** Nothing is posted to the tracking API before the user has agreed. */
    public static boolean isTrackEnabled() {
        return isPrivacyAgreed();
    }

    /** Ads by region need a known city. */
    public static boolean checkRegionAllowed() {
        return !TextUtils.isEmpty(AdConfigHolder.city);
    }
}
