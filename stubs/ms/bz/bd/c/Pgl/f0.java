// Stand-in for one of the security core's command handlers.
package ms.bz.bd.c.Pgl;

public class f0 extends pblb.pgla {
}
