// Stand-in for the two outside lookups that the code calls by fixed host name: the city zone lookup and the vivo attribution lookup, on 127.0.0.1:443 (the test JVM's hosts file maps both names there); HtApiServer starts it with its certificate.
package com.ht.stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

/**
 * Port 443 on loopback needs root. GET {@link #ZONE_HOST}/x/web-interface/zone answers {code:0,
 * data:{addr, city}}, the city being the one that zones.txt gives the caller's address (an exact
 * address, or a prefix ending in '.'; the longest match wins); an unknown address gets data without
 * a city. POST {@link #ATTRIBUTION_HOST}/ops/getAttributionInfo answers, for the form's packageName
 * listed in attribution.txt, {code:0, msg, data} with data the channel info {packageName, channel}
 * as text; an unknown package gets {code:1, msg} and no data. Other paths get 404.
 */
public final class LookupServer {
    public static final int PORT = 443;
    public static final String ZONE_HOST = "api.bilibili.com";
    public static final String ATTRIBUTION_HOST = "joint.vivo.com.cn";
    private static final Map<String, String> ZONES = new ConcurrentHashMap<>();
    private static final Map<String, String> CHANNELS = new ConcurrentHashMap<>();

    private LookupServer() {
    }

    static void start(SSLContext ssl) throws Exception {
        read("zones.txt", ZONES);
        read("attribution.txt", CHANNELS);
        HtApiServer.listen(PORT, ssl, LookupServer::handle);
    }

    /** Address or prefix -> city, as loaded from zones.txt; changes apply to the next answers. */
    public static Map<String, String> zones() {
        return ZONES;
    }

    /** Package -> channel, as loaded from attribution.txt; changes apply to the next answers. */
    public static Map<String, String> channels() {
        return CHANNELS;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject answer = new JSONObject().put("code", 0);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/x/web-interface/zone")) {
                String address = exchange.getRemoteAddress().getAddress().getHostAddress();
                answer.put("data", new JSONObject().put("addr", address).putOpt("city", cityOf(address)));
            } else if (path.equals("/ops/getAttributionInfo") && exchange.getRequestMethod().equals("POST")) {
                String packageName = HtApiServer.parseForm(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("packageName");
                String channel = packageName == null ? null : CHANNELS.get(packageName);
                if (channel == null) {
                    answer.put("code", 1).put("msg", "no attribution for " + packageName);
                } else {
                    answer.put("msg", "ok").put("data",
                            new JSONObject().put("packageName", packageName).put("channel", channel).toString());
                }
            } else {
                HtApiServer.reply(exchange, 404, "not found");
                return;
            }
            HtApiServer.reply(exchange, 200, answer.toString());
        } catch (Exception e) {
            HtApiServer.reply(exchange, 500, String.valueOf(e));
        }
    }

    private static String cityOf(String address) {
        String city = null;
        int matched = 0;
        for (Map.Entry<String, String> zone : ZONES.entrySet()) {
            String key = zone.getKey();
            boolean match = key.endsWith(".") ? address.startsWith(key) : address.equals(key);
            if (match && key.length() > matched) {
                city = zone.getValue();
                matched = key.length();
            }
        }
        return city;
    }

    /** Puts the "key value" lines of a data file beside this class into entries; '#' starts a comment line. */
    private static void read(String name, Map<String, String> entries) throws IOException {
        try (InputStream in = LookupServer.class.getResourceAsStream(name)) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] entry = line.trim().split("\\s+", 2);
                if (entry.length == 2 && !entry[0].startsWith("#")) {
                    entries.put(entry[0], entry[1]);
                }
            }
        }
    }
}
