// Stand-in for the vivo union SDK's settings: channel info and type in SharedPreferences.
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigManager {
    private static final String KEY_CHANNEL_INFO = "channelInfo";
    private static final String KEY_CHANNEL_TYPE = "channelType";
    private final SharedPreferences prefs;

    private ConfigManager(Context context) {
        prefs = context.getSharedPreferences("union_config", Context.MODE_PRIVATE);
    }

    public static ConfigManager getInstance(Context context) {
        return new ConfigManager(context.getApplicationContext());
    }

    public String getChannelInfo() {
        return prefs.getString(KEY_CHANNEL_INFO, null);
    }

    public void setChannelInfo(String channelInfo) {
        prefs.edit().putString(KEY_CHANNEL_INFO, channelInfo).apply();
    }

    public int getChannelType() {
        return prefs.getInt(KEY_CHANNEL_TYPE, 0);
    }

    public void setChannelType(int channelType) {
        prefs.edit().putInt(KEY_CHANNEL_TYPE, channelType).apply();
    }
}
