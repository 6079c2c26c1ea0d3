// Stand-in for the security SDK's licence setup; the licence is judged at registration (pblb), where the licence server's stand-in refuses it.
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class pblt {
    private pblt() {
    }

    public static void OooO00o(Context context, String licence) {
    }
}
