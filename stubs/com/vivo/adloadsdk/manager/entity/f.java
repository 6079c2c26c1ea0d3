// Stand-in for the vivo plug-in host's plug-in entity (a plug-in manifest or an update answer).
package com.vivo.adloadsdk.manager.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class f {
    /** Version. */
    public int a_4;
    /** Version name. */
    public String b_3;
    /** Plug-in API version. */
    public int c;
    /** Strategy id. */
    public String g;
    /** Plug-in file path, set by the host. */
    public String j;
    /** Download url. */
    public String l;
    /** Download size in bytes. */
    public long d;
    /** Names of the classes that the plug-in carries. */
    public final List<String> classes = new ArrayList<>();
    private long nextQuery;

    /** Reads the fields from JSON; an unreadable text leaves them as they are. */
    public void f(String json) {
        try {
            JSONObject o = new JSONObject(json);
            a_4 = o.optInt("version");
            b_3 = o.optString("versionName");
            c = o.optInt("apiVersion");
            g = o.optString("strategyId");
            l = o.optString("url");
            d = o.optLong("size");
            nextQuery = o.optLong("nextQuery");
            JSONArray names = o.optJSONArray("classes");
            for (int i = 0; names != null && i < names.length(); i++) {
                classes.add(names.getString(i));
            }
        } catch (JSONException ignored) {
        }
    }

    /** Time (ms) from which the next update query is due. */
    public long g() {
        return nextQuery;
    }
}
