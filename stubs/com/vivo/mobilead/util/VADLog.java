// Stand-in for the vivo ad SDK's log.
package com.vivo.mobilead.util;

import android.util.Log;

public class VADLog {
    private static final String TAG = "VADLog";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(Throwable t) {
        Log.w(TAG, t);
    }

    public static void print(String tag, Exception e) {
        Log.w(tag, e);
    }
}
