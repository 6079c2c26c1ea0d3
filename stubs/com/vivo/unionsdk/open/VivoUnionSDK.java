// Stand-in for the vivo union SDK's account and exit API: a local sign-in (no network) and an exit dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.sdkplugin.d.c;
import com.vivo.sdkplugin.d.d;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class VivoUnionSDK {
    private static volatile boolean privacyAgreed;
    private static volatile VivoAccountCallback accountCallback;

    private VivoUnionSDK() {
    }

    public static void exit(final Activity activity, final VivoExitCallback callback) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setCancelable(false)
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show());
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * Without consent the sign-in is cancelled; otherwise the openId is derived from the package and
     * ANDROID_ID, the user is stored for the package, and a fresh token comes back.
     */
    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        if (callback == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (!privacyAgreed) {
            main.post(callback::onVivoAccountLoginCancel);
            return;
        }
        String pkg = activity.getPackageName();
        String seed = pkg + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String openId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        c.OooO00o().OooO0O0(pkg, new d(openId));
        final String token = UUID.randomUUID().toString();
        main.post(() -> callback.onVivoAccountLogin(token, openId, ""));
    }
}
