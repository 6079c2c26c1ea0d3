// Stand-in for the HT API backend and its config CDN: HTTPS on loopback, answering from remote_config.json; it also starts LookupServer.
package com.ht.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.ByteString;

/**
 * Listens on 127.0.0.1:{@link #PORT} (the manifest's HOST_ENV) with a self-signed certificate for
 * 127.0.0.1/localhost and the two lookup hosts of {@link LookupServer}, which it starts; the
 * certificate's PKCS12 trust store is at {@link #trustStorePath()} ({@link #TRUST_STORE_PASSWORD}).
 * POSTs must carry X-Up-Timestamp, X-Up-Nonce and X-Up-Signature = hex HMAC-SHA256 keyed with
 * "appSecret" over "POST\npath\ntimestamp\nnonce\n" + the form params sorted by name as
 * "k1=v1&k2=v2"; a wrong one gets HTTP 401. POST /track/getConfig answers {code:0, data:"config"}
 * when the posted channel and appId are "cdnName" (channel_appId), else {code:404}; each signed
 * POST is recorded ({@link #requests}); /track/event answers
 * {code:0, data:{extraParam}} with "extraParam"[placementType] or "0"; another POST path answers
 * {code:404}. GET /gmconfig/"cdnName".json answers "config" itself, any other GET 404.
 */
public class HtApiServer {

    public static final int PORT = 18443;
    public static final String TRUST_STORE_PASSWORD = "changeit";

    private static final Map<String, List<Map<String, String>>> RECORDED = new ConcurrentHashMap<>();
    private static JSONObject config;
    private static String trustStorePath;

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (trustStorePath != null) {
            return;
        }
        try (InputStream in = HtApiServer.class.getResourceAsStream("remote_config.json")) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        HeldCertificate certificate = new HeldCertificate.Builder()
                .commonName("127.0.0.1")
                .addSubjectAlternativeName("127.0.0.1")
                .addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName(LookupServer.ZONE_HOST)
                .addSubjectAlternativeName(LookupServer.ATTRIBUTION_HOST)
                .build();
        SSLContext ssl = new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext();
        listen(PORT, ssl, HtApiServer::handle);
        LookupServer.start(ssl);

        KeyStore trustStore = KeyStore.getInstance("PKCS12", "SUN");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("ht-api-stub", certificate.certificate());
        File file = File.createTempFile("ht-api-stub", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, TRUST_STORE_PASSWORD.toCharArray());
        }
        trustStorePath = file.getAbsolutePath();
    }

    /** Serves handler on 127.0.0.1:port over HTTPS with that context. */
    static void listen(int port, SSLContext ssl, HttpHandler handler) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", handler);
        // Started from a daemon thread, so the server's threads are daemons and never hold the JVM.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    public static String trustStorePath() {
        return trustStorePath;
    }

    /** The loaded config file; changes apply to the next answers. */
    public static JSONObject config() {
        return config;
    }

    /** Form params of each signed POST recorded for path, oldest first. */
    public static List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = RECORDED.get(path);
        if (list == null) {
            return new ArrayList<>();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("GET")) {
                if (path.equals("/gmconfig/" + config.getString("cdnName") + ".json")) {
                    reply(exchange, 200, config.getJSONObject("config").toString());
                } else {
                    reply(exchange, 404, "not found");
                }
                return;
            }
            Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!signature(exchange, path, params).equals(exchange.getRequestHeaders().getFirst("X-Up-Signature"))) {
                reply(exchange, 401, new JSONObject().put("code", 401).put("msg", "bad signature").toString());
                return;
            }
            RECORDED.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<>())).add(params);
            JSONObject answer = new JSONObject().put("code", 0);
            switch (path) {
                case "/track/getConfig":
                    // The config held is that of one app: "cdnName" is its channel_appId.
                    if (config.getString("cdnName").equals(params.get("channel") + "_" + params.get("appId"))) {
                        answer.put("data", config.getJSONObject("config"));
                    } else {
                        answer.put("code", 404).put("msg", "unknown app");
                    }
                    break;
                case "/track/event":
                    answer.put("data", new JSONObject().put("extraParam",
                            config.getJSONObject("extraParam").optString(params.get("placementType"), "0")));
                    break;
                case "/track/active":
                    answer.put("data", new JSONObject());
                    break;
                default:
                    answer.put("code", 404).put("msg", "unknown api");
            }
            reply(exchange, 200, answer.toString());
        } catch (Exception e) {
            reply(exchange, 500, String.valueOf(e));
        }
    }

    private static String signature(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder("POST\n").append(path).append('\n')
                .append(exchange.getRequestHeaders().getFirst("X-Up-Timestamp")).append('\n')
                .append(exchange.getRequestHeaders().getFirst("X-Up-Nonce")).append('\n');
        String separator = "";
        for (Map.Entry<String, String> param : params.entrySet()) {
            text.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = "&";
        }
        return ByteString.encodeUtf8(text.toString())
                .hmacSha256(ByteString.encodeUtf8(config.getString("appSecret"))).hex();
    }

    static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> params = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
