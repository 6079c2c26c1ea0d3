// Stand-in for the security core's native start; the stand-in has no native part to start.
package ms.bz.bd.c.Pgl;

public final class pblj {
    private pblj() {
    }

    public static void OooO0O0() {
    }
}
