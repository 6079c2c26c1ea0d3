/*
 * Sets up a native security layer once and then registers sessions with it, each under a config
 * id. The first call to OooO0O0(Context, String) binds the context and license, registers handler
 * objects under numeric keys with pblb, prepares SecEnvironment and then sets the flag. OooO0Oo
 * builds a positional JSON array from a session's fields and hands it to pblb.OooO0OO; the session
 * is stored only if that call accepts it. OooO00o(String) turns a stored session plus its
 * registration time into a handler. Observers collected by OooO0OO receive tokens passed to
 * OooO0o0.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.text.TextUtils;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import metasec.SecEnvironment;

import org.json.JSONArray;

public class n0 {

    /**
     * Set to true only at the end of setup and never reset here, so setup runs at most once.
     */
    public static volatile boolean OooO00o;
    /**
     * Keyed by config id, and an entry is added only after pblb.OooO0OO accepts the registration,
     * so a present key means that id is already registered.
     */
    public static final Map<String, a> OooO0O0 = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so OooO0o0 can iterate while OooO0OO adds to it. Observers are only added
     * here, never removed.
     */
    public static Set<PglITokenObserver> OooO0OO = new CopyOnWriteArraySet<>();

    /**
     * The flag is set only after every registration, pblj.OooO0O0, SecEnvironment.prepare and the
     * final pblk.a call have returned. If any of them throws, the flag stays false and a later
     * call repeats the whole setup.
     */
    public static synchronized void OooO0O0(Context context, String licenseString) {
        if (!OooO00o) {
            Context applicationContext = context.getApplicationContext();
            ms.bz.bd.c.Pgl.pgla.OooO0O0().OooO0OO(applicationContext);
            pblt.OooO00o(applicationContext, licenseString);
            String decoded = (String) pblk.a(16777217, 0, 0L, "", new byte[]{});

            pblb.OooO0Oo(16777218, new l());
            pblb.OooO0Oo(16777217, new w());
            String decodedAgain = (String) pblk.a(16777217, 0, 0L, "", new byte[]{});

            pblb.OooO0Oo(16777219, new f0());
            pblb.OooO0Oo(16777221, new g0());
            pblb.OooO0Oo(16777222, new h0());
            pblb.OooO0Oo(16777223, new i0());
            pblb.OooO0Oo(16777224, new j0());
            pblb.OooO0Oo(16777225, new k0());
            pblb.OooO0Oo(16777226, new l0());
            pblb.OooO0Oo(16777228, new b());
            pblb.OooO0Oo(16777232, new c());
            pblb.OooO0Oo(16777233, new d());
            pblb.OooO0Oo(16777235, new e());
            pblb.OooO0Oo(16777238, new f());
            pblb.OooO0Oo(16777239, new g());
            pblb.OooO0Oo(16777241, new h());
            pblb.OooO0Oo(16777242, new i());
            pblb.OooO0Oo(16777243, new j());
            pblb.OooO0Oo(16777244, new k());
            pblb.OooO0Oo(16777245, new m());
            pblb.OooO0Oo(16777246, new n());
            pblb.OooO0Oo(16777247, new o());
            pblb.OooO0Oo(16777248, new p());
            pblb.OooO0Oo(16777249, new q());
            pblb.OooO0Oo(16777250, new r());
            pblb.OooO0Oo(16777251, new s());
            pblb.OooO0Oo(16777240, new t());
            pblb.OooO0Oo(16777252, new u());
            pblb.OooO0Oo(16777253, new v());
            pblb.OooO0Oo(16777254, new x());
            pblb.OooO0Oo(16777255, new y());
            pblb.OooO0Oo(16777256, new z());
            pblb.OooO0Oo(16777257, new a0());
            pblb.OooO0Oo(16777258, new b0());
            pblb.OooO0Oo(16777259, new c0());
            pblb.OooO0Oo(16777261, new d0());
            pblb.OooO0Oo(33554435, new e0());

            pblj.OooO0O0();
            SecEnvironment.prepare();

            pblk.a(16777219, 0, 0L, null, applicationContext);

            OooO00o = true;
        }
    }

    /**
     * Acts only when the package-level pgla reports a non-null value, a session is stored for
     * moduleId, and OooO00o(moduleId) returns non-null. It then copies that session's OooOOOO
     * observers into the shared set and calls u on a newly built handler.
     */
    public static synchronized void OooO0OO(String moduleId) {
        if (ms.bz.bd.c.Pgl.pgla.OooO0O0().OooO00o() != null) {
            a session = OooO0O0.get(moduleId);
            if (OooO00o(moduleId) != null && session != null) {
                OooO0OO.addAll(session.OooOOOO);
                pgla tokenHandler = OooO00o(moduleId);
                if (tokenHandler != null) {
                    tokenHandler.u((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
                }
            }
        }
    }

    /**
     * Throws NullPointerException for a null context, a null session or an empty id. The id is
     * session.OooO00o when that is non-empty, otherwise session.OooO0oO. Returns false for an
     * already stored id or a rejected registration, and true only after the session is stored.
     */
    public static synchronized boolean OooO0Oo(Context context, a session, String licenseString, String moduleId) {
        if (context == null) {
            throw new NullPointerException((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        }
        if (session == null) {
            throw new NullPointerException((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        }
        String configId;
        if (session.OooO00o != null && session.OooO00o.length() > 0) {
            configId = session.OooO00o;
        } else {
            configId = session.OooO0oO;
        }
        if (configId == null || configId.length() <= 0) {
            throw new NullPointerException((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        }

        // The first registration runs the one-time setup with the given licenseString.
        if (!OooO00o) {
            synchronized (n0.class) {
                if (!OooO00o) {
                    OooO0O0(context, licenseString);
                    OooO00o = true;
                }
            }
        }

        if (OooO0O0.containsKey(configId)) {
            return false;
        }

        // The array is positional: ten values passed through session.OooO00o, three numeric fields
        // as strings, and then two flattened key-value arrays.
        JSONArray argumentsJson = new JSONArray();
        argumentsJson.put(session.OooO00o(session.OooO00o));
        argumentsJson.put(session.OooO00o(session.OooO0oo));
        argumentsJson.put(session.OooO00o(session.OooO0oO));
        argumentsJson.put(session.OooO00o(session.OooO));
        argumentsJson.put(session.OooO00o(n1.OooO00o()));
        argumentsJson.put(session.OooO00o(session.OooO0O0));
        argumentsJson.put(session.OooO00o(session.OooO0OO));
        argumentsJson.put(session.OooO00o(session.OooO0Oo));
        argumentsJson.put(session.OooO00o(session.OooO0o0));
        argumentsJson.put(session.OooO00o(session.OooO0o));
        argumentsJson.put(String.valueOf(session.OooOO0));
        argumentsJson.put(String.valueOf(session.OooOO0O));
        argumentsJson.put(String.valueOf(session.OooOO0o));
        JSONArray pidJson = new JSONArray();
        Set<Map.Entry<String, String>> pidEntries = session.OooOOO0.entrySet();
        // Each map is flattened to key, value, key, value, and entries with a null or empty key
        // are skipped, so {"a":"1","":"2"} yields two elements.
        for (Map.Entry<String, String> entry : pidEntries) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                pidJson.put(session.OooO00o(entry.getKey()));
                pidJson.put(session.OooO00o(entry.getValue()));
            }
        }
        argumentsJson.put(pidJson);
        JSONArray extendedJson = new JSONArray();
        Set<Map.Entry<String, String>> extendedEntries = session.OooOOO.entrySet();
        for (Map.Entry<String, String> entry : extendedEntries) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                extendedJson.put(session.OooO00o(entry.getKey()));
                extendedJson.put(session.OooO00o(entry.getValue()));
            }
        }
        argumentsJson.put(extendedJson);

        Object registeredResult = pblb.OooO0OO(67108865, argumentsJson.toString());
        if ((Boolean) registeredResult) {
            OooO0O0.put(configId, session);
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns null before setup, when pblb.OooO0OO has no registration time for moduleId, or when
     * no session is stored. Otherwise each call builds a new m0 from the stored session, the
     * package-level pgla value and the registration time as a Long.
     */
    public static synchronized pgla OooO00o(String moduleId) {
        if (moduleId == null) {
            throw new NullPointerException((String) pblk.a(16777217, 0, 0L, "", new byte[]{}));
        }

        if (!OooO00o) {
            return null;
        }

        Object register_time_object = pblb.OooO0OO(67108866, moduleId);
        if (register_time_object == null) {
            return null;
        }

        a session = OooO0O0.get(moduleId);
        if (session == null) {
            return null;
        }

        return new m0(session, ms.bz.bd.c.Pgl.pgla.OooO0O0().OooO00o(), (Long) register_time_object);
    }

    /**
     * Null or empty tokens are ignored. Any other token goes to every observer on the calling
     * thread, in the order the observers were added.
     */
    public static void OooO0o0(final String token) {
        if (!TextUtils.isEmpty(token)) {
            String formatedMessage = (String) pblk.a(16777217, 0, 0L, "", new byte[]{});
            for (PglITokenObserver obs : OooO0OO) {
                obs.onTokenLoaded(token);
            }
        }
    }

    /**
     * Handler type returned by OooO00o(String). u is overloaded: one form takes a token, the other
     * takes a URL and a body and returns a string map.
     */
    public interface pgla {

        void f(String token);

        Map<String, String> u(String url, byte[] content);

        void u(String token);
    }
}
