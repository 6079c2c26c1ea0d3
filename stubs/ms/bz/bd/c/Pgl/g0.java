// Stand-in for one of the security core's command handlers.
package ms.bz.bd.c.Pgl;

public class g0 extends pblb.pgla {
}
