/*
 * Sends SDK log messages to Android's Log, under either the shared TAG or a tag the caller passes.
 * Debug output depends on AdConfigHolder.isDev, while error output is always written, optionally
 * with a throwable's stack trace.
 */
package ad.privacy;

import android.util.Log;

import com.ht.adsdk.core.config.AdConfigHolder;

public class AdLog {

    public static final String TAG = "HT_AD_" + AdLog.class.getSimpleName();

    /**
     * 仅在dev模式下输出日志
     */
    public static void logDebug(String msg) {
        // The flag is read on every call, so a change to it applies to later calls.
        if (AdConfigHolder.isDev) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 仅在dev模式下输出日志
     */
    public static void logDebugWithTag(String tag, String msg) {
        if (AdConfigHolder.isDev) {
            Log.d(tag, msg);
        }
    }

    /**
     * 统一输出错误日志
     */
    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 统一输出错误日志
     */
    public static void logErrorWithTag(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * 统一输出错误日志
     */
    public static void logErrorWithThrowable(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    /**
     * 统一输出错误日志
     */
    public static void logErrorWithTagAndThrowable(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

}
