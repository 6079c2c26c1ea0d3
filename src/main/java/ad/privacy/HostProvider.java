package ad.privacy;

/**
 * The HT API host (host[:port], no scheme) is the HOST_ENV setting, for every channel.
 */
public class HostProvider {

    public static String getHost(String hostEnv, String channel) {
        return hostEnv;
    }
}
