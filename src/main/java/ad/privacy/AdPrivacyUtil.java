/*
 * Answers whether privacy consent is stored, through AdPrefs' consent flag.
 */
package ad.privacy;

import android.app.Application;

public class AdPrivacyUtil {

    public static boolean isPrivacyAccepted(Application application) {
        return AdPrefs.hasAgreedPrivacy(application);
    }
}
