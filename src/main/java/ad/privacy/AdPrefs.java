package ad.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences: privacy consent, unzip state, permission requests, cached city and
 * OAID, and the init guard.
 */
public class AdPrefs {

    public static final String PREFS_NAME = "HT_AD_PREFS";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).commit();
    }

    /** Consent stored by HTMainActivity.onAgree. */
    public static boolean hasAgreedPrivacy(Context context) {
        return getBoolean(context, "KEY_PRIVACY", false);
    }

    /** Set once the game data has been unpacked (HTMainActivity message 11). */
    public static boolean isUnzipped(Context context) {
        return getBoolean(context, "KEY_UNZIP_DATA", false);
    }

    /** The storage permission has been asked for before, on this or an earlier launch. */
    public static boolean isStorageChecked(Context context) {
        return getLong(context, "KEY_REQ_PERMIT_TIMES", 0L) > 0;
    }

    /** The previous init started and never finished, so that launch ended inside it. */
    public static boolean isRestrictedLaunch(Context context) {
        return getBoolean(context, "KEY_INIT_RUNNING", false);
    }

    /** Marks an init as running and counts the entry into the app. */
    public static void markInitStarted(Context context) {
        getPrefs(context).edit()
                .putBoolean("KEY_INIT_RUNNING", true)
                .putLong("KEY_ENTER_APP_TIMES", getLong(context, "KEY_ENTER_APP_TIMES", 0L) + 1)
                .commit();
    }

    public static void markInitFinished(Context context) {
        putBoolean(context, "KEY_INIT_RUNNING", false);
    }
}
