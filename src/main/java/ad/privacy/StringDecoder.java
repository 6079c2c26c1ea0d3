package ad.privacy;

/**
 * Decoder of the hidden base-config asset. Its key is not part of this build, so nothing is
 * decoded: decode always throws, and parseBaseConfig's catch handles it.
 */
public class StringDecoder {

    public static String getKey(String packageName) {
        return null;
    }

    public static byte[] decode(byte[] data, String key) {
        throw new IllegalStateException("config key unavailable");
    }
}
