// Stand-in for the security SDK's context holder.
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class pgla {
    private static final pgla INSTANCE = new pgla();
    private volatile Context context;

    public static pgla OooO0O0() {
        return INSTANCE;
    }

    public void OooO0OO(Context context) {
        this.context = context;
    }

    /** The application context, or null before init. */
    public Context OooO00o() {
        return context;
    }
}
