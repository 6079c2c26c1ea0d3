// Stand-in for the security SDK's native environment setup; the stand-in has no native part to prepare.
package metasec;

public final class SecEnvironment {
    private SecEnvironment() {
    }

    public static void prepare() {
    }
}
