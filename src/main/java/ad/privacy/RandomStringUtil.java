/*
 * Builds random strings of letters and digits from one shared SecureRandom.
 */
package ad.privacy;

import java.security.SecureRandom;

public class RandomStringUtil {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** len random letters and digits. */
    public static String generate(int len) {
        StringBuilder sb = new StringBuilder(len);
        // Each character is drawn uniformly from the 62 in CHARS; len 0 yields an empty string.
        for (int i = 0; i < len; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
