// Stand-in for the vivo union SDK's JSON helpers: a missing or null key gives 0 / "".
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

public final class JsonParser {
    private JsonParser() {
    }

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key);
    }

    public static String getString(JSONObject json, String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }
}
