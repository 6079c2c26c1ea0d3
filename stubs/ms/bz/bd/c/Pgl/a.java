// Stand-in for the security SDK's session config; built by the nested builder pgla.
package ms.bz.bd.c.Pgl;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class a {
    /** Config id (the builder's first argument); OooO0oO is the fallback id. */
    public String OooO00o;
    /** Event id. */
    public String OooO0O0;
    /** Timestamp. */
    public String OooO0OO;
    /** Url. */
    public String OooO0Oo;
    public String OooO0o0;
    public String OooO0o;
    public String OooO0oO;
    public String OooO0oo;
    public String OooO;
    /** Flags. */
    public int OooOO0;
    public int OooOO0O;
    public int OooOO0o;
    public Map<String, String> OooOOO0 = new HashMap<>();
    /** Extended values. */
    public Map<String, String> OooOOO = new HashMap<>();
    public Collection<PglITokenObserver> OooOOOO = new ArrayList<>();

    /** A field value as the registration carries it ("" for none). */
    public String OooO00o(String value) {
        return value == null ? "" : value;
    }

    public static class pgla<T extends pgla<T>> {
        private final String configId;
        private final String eventId;
        private final String timestamp;
        private int flags;
        private String url;
        private final Map<String, String> extended = new HashMap<>();

        public pgla(String configId, String eventId, String timestamp, int flags) {
            this.configId = configId;
            this.eventId = eventId;
            this.timestamp = timestamp;
            this.flags = flags;
        }

        @SuppressWarnings("unchecked")
        public T OooO0Oo(String key, String value) {
            extended.put(key, value);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T OooO0O0(int flags) {
            this.flags = flags;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T OooO0OO(String url) {
            this.url = url;
            return (T) this;
        }

        /** A new config from the values set so far. */
        public a OooO0o0() {
            a config = new a();
            config.OooO00o = configId;
            config.OooO0O0 = eventId;
            config.OooO0OO = timestamp;
            config.OooO0Oo = url;
            config.OooOO0 = flags;
            config.OooOOO.putAll(extended);
            return config;
        }
    }
}
