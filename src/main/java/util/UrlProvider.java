package util;

/**
 * Asset paths of the bundled base config: the plain JSON, or the encoded file that
 * StringDecoder reads.
 */
public class UrlProvider {

    public static String getUrl(boolean plain) {
        return plain ? "htgm.json" : "htgm.dat";
    }
}
