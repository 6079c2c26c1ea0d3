package ad.privacy;

import com.ht.adsdk.core.config.AdConfigHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Ad type of a game scene from the scene config, a JSON object keyed by scene:
 * {"3": [4, 0, 7], "5": 1}. A list gives the n-th trigger of the scene entry (n - 1) modulo its
 * length, a number is used for every trigger; 0, or a scene not in the config, means no ad.
 */
public class SceneAdTypes {
    public static int getAdType(String scene, int times, Map<String, Integer> counts) {
        JSONObject config = AdConfigHolder.adConfig.getSceneConfig();
        if (config == null) return 0;
        JSONArray types = config.optJSONArray(scene);
        if (types == null) return config.optInt(scene, 0);
        return types.length() == 0 ? 0 : types.optInt((times - 1) % types.length());
    }
}
