// Stand-in for the security SDK's hidden string source: it decodes nothing and gives no text (null).
package ms.bz.bd.c.Pgl;

public final class pblk {
    private pblk() {
    }

    public static Object a(int id, int flags, long time, String text, Object input) {
        return null;
    }
}
