/*
 * Wraps org.json operations so that JSONException never reaches callers. A failure is logged
 * through AdLog under this class's tag and replaced by a fallback result.
 */
package ad.privacy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static final String TAG = "HT_AD_" + JsonUtils.class.getSimpleName();

    public static void putJsonValue(JSONObject json, String key, Object value) {
        try {
            // If put throws, the error is logged and the method returns normally without
            // rethrowing.
            json.put(key, value);
        } catch (JSONException e) {
            AdLog.logErrorWithTagAndThrowable(TAG, "parse json fail", e);
        }
    }

    public static JSONArray parseJsonArray(String str) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(str);
        } catch (JSONException e) {
            AdLog.logErrorWithTagAndThrowable(TAG, "parse json fail, str=" + str, e);
            // Malformed input, such as "{}" where an array is expected, yields an empty array.
            // Callers therefore cannot tell bad input from an empty list.
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    public static JSONObject parseJsonObject(String str) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            AdLog.logErrorWithTagAndThrowable(TAG, "parse json fail, str=" + str, e);
            // Same fallback for objects: a string that fails to parse gives a new empty JSONObject
            // rather than null.
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }
}
