// Stand-in for the security core's command table. Registration (67108865) holds the licence check, and as a
// licence server's stand-in it always refuses, so no module is registered and its register time (67108866) is null.
package ms.bz.bd.c.Pgl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class pblb {
    public static final int CMD_REGISTER = 67108865;
    private static final Map<Integer, pgla> handlers = new ConcurrentHashMap<>();

    /** A handler the core registers under a command id. */
    public abstract static class pgla {
    }

    private pblb() {
    }

    public static void OooO0Oo(int id, pgla handler) {
        handlers.put(id, handler);
    }

    public static Object OooO0OO(int command, String arguments) {
        return command == CMD_REGISTER ? Boolean.FALSE : null;
    }
}
