// Stand-in for the vivo union SDK's device ids, derived from ANDROID_ID (none without it).
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.unionsdk.l.d;
import com.vivo.unionsdk.open.AppIdsUpdater;
import com.vivo.unionsdk.open.IdInfo;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class Device {
    private Device() {
    }

    /** vaid is per app (package + ANDROID_ID), oaid per device (ANDROID_ID). */
    public static IdInfo getDeviceAvalidIds(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return new d(null, null);
        }
        return new d(uuid(context.getPackageName() + androidId), uuid(androidId));
    }

    public static void getDeviceIdsWithCallback(final Context context, final AppIdsUpdater updater) {
        new Handler(Looper.getMainLooper()).post(() -> updater.OnIdsAvalid(getDeviceAvalidIds(context)));
    }

    private static String uuid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
