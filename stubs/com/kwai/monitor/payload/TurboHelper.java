// Stand-in for the Kuaishou channel SDK: the sub-channel is the app's meta-data KWAI_CHANNEL.
package com.kwai.monitor.payload;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class TurboHelper {

    /** The sub-channel packed into this build, or null when it has none. */
    public static String getChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString("KWAI_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
