// Stand-in for the security SDK's version source.
package ms.bz.bd.c.Pgl;

public final class n1 {
    private static final String VERSION = "1.0.0";

    private n1() {
    }

    public static String OooO00o() {
        return VERSION;
    }
}
