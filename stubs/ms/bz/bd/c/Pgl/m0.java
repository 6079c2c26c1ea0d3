// Stand-in for the security SDK's module client: keeps the module's token, broadcasts a new one and signs requests with it.
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public class m0 implements n0.pgla {
    private volatile String token;

    /** The stand-in needs none of the session, context and register time. */
    public m0(a session, Context context, long registerTime) {
    }

    @Override
    public void f(String token) {
        this.token = token;
    }

    @Override
    public Map<String, String> u(String url, byte[] content) {
        return token == null ? Collections.emptyMap() : Collections.singletonMap("X-Token", token);
    }

    @Override
    public void u(String token) {
        f(token);
        n0.OooO0o0(token);
    }
}
