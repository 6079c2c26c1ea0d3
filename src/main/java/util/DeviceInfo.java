/*
 * Gathers device and app details: the system ANDROID_ID, a per-install token cached in AdPrefs,
 * the version code and name from the package manager, the build model and a screen-size tablet
 * check.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import ad.privacy.AdPrefs;

public class DeviceInfo {

    /** The ANDROID_ID. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A random id made on the first call of an install and kept in the SDK prefs. */
    public static String getDeviceToken(Context context) {
        String token = AdPrefs.getString(context, "KEY_DEVICE_TOKEN", null);
        // On the first call nothing is stored, so a new UUID is saved and returned; later calls
        // return the saved value until the prefs are cleared.
        if (token == null) {
            token = UUID.randomUUID().toString();
            AdPrefs.putString(context, "KEY_DEVICE_TOKEN", token);
        }
        return token;
    }

    public static Integer getAppVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getAppVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /** Large and extra-large screens count as tablets. */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout: large (3) and xlarge (4) pass the
        // check, while normal (2) and small (1) fail.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is rethrown unchecked, so both version
            // getters throw rather than return null.
            throw new IllegalStateException(e);
        }
    }
}
