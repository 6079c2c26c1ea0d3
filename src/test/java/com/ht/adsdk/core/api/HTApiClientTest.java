/*
 * Tests HTApiClient.asyncPost against HtApiServer on loopback. setUp puts a fresh HTApiClient into
 * the static instance field and loads the config, so requests are signed with the sample secret.
 * The first test swaps the OkHttp client for one with an interceptor to capture the request's
 * headers, then finds the matching form among the server's recorded requests by a random mark. The
 * second test checks that an unknown path and a wrong secret both end in onFail. post blocks until
 * either callback has fired.
 */
package com.ht.adsdk.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ht.adsdk.TestEnv;
import com.ht.adsdk.core.api.client.HttpApiClient;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.stub.HtApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** HTApiClient.asyncPost signs a form POST with the common params; result codes reach the callback. */
@RunWith(RobolectricTestRunner.class)
public class HTApiClientTest {

    /**
     * AtomicReference, because the callbacks may run on a thread other than the test's.
     */
    private final AtomicReference<String> success = new AtomicReference<>();
    private final AtomicReference<String> failure = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        TestEnv.startBackend();
        // A new instance replaces the singleton, so a client left by an earlier test in this JVM
        // is not reused.
        TestEnv.setStatic(HTApiClient.class, "instance", new HTApiClient());
        AdConfigHolder.loadConfig(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void signedPostCarriesCommonParamsAndHeaders() throws Exception {
        AtomicReference<Request> sent = new AtomicReference<>();
        OkHttpClient original = HTApiClient.getInstance().getClient();
        Field field = HttpApiClient.class.getDeclaredField("client");
        field.setAccessible(true);
        // The interceptor records the request as sent, then passes it on unchanged so the server
        // still answers.
        field.set(HTApiClient.getInstance(), original.newBuilder().addInterceptor(chain -> {
            sent.set(chain.request());
            return chain.proceed(chain.request());
        }).build());
        // A random mark tells this request apart from others the server has recorded in the same
        // JVM.
        String mark = UUID.randomUUID().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("mark", mark);
        try {
            post("/track/active", params);
        } finally {
            // Restored in finally, so later tests use the original client even if the post throws.
            field.set(HTApiClient.getInstance(), original);
        }
        assertNull(failure.get());
        assertEquals("{}", success.get());

        Request request = sent.get();
        assertEquals("POST", request.method());
        assertEquals("A", request.header("from"));
        // Expected formats: the timestamp is 13 digits, the nonce is 16 chars, and the signature
        // is 64 lowercase hex chars.
        assertTrue(request.header("X-Up-Timestamp").matches("\\d{13}"));
        assertEquals(16, request.header("X-Up-Nonce").length());
        assertTrue(request.header("X-Up-Signature").matches("[0-9a-f]{64}"));
        Map<String, String> form = HtApiServer.requests("/track/active").stream()
                .filter(r -> mark.equals(r.get("mark"))).findFirst().orElseThrow();
        // The client adds the common params itself: appId is htAppId 1001 as text, and channel,
        // package and version come from the settings.
        assertEquals("1001", form.get("appId"));
        assertEquals("CHANNEL_PLACEHOLDER", form.get("channel"));
        assertEquals("com.ht.sample", form.get("packageName"));
        assertEquals(String.valueOf(AdConfigHolder.appVersionCode), form.get("verCode"));
    }

    @Test
    public void wrongSignatureAndNonZeroCodeFail() {
        // An unknown path gets a JSON answer with code 404, which reaches onFail as the message.
        post("/track/nothing", new HashMap<>());
        assertNull(success.get());
        assertTrue(failure.get(), failure.get().contains("\"code\":404"));

        failure.set(null);
        // A wrong secret gives a signature the server rejects, and onFail receives "Unauthorized".
        AdConfigHolder.adConfig.setAppSecret("not_the_secret");
        try {
            post("/track/active", new HashMap<>());
        } finally {
            // Restored in finally, because adConfig is static and shared with later tests.
            AdConfigHolder.adConfig.setAppSecret("ht_sample_secret");
        }
        assertNull(success.get());
        assertEquals("Unauthorized", failure.get());
    }

    private void post(String path, Map<String, Object> params) {
        HTApiClient.getInstance().asyncPost(path, params, new HTApiCallback() {
            @Override
            public void onSuccess(String data) {
                success.set(data);
            }

            @Override
            public void onFail(String msg) {
                failure.set(msg);
            }
        });
        // Blocks until either callback has set its value, running the main looper meanwhile;
        // TestEnv.waitFor fails after 10 s.
        TestEnv.waitFor(() -> success.get() != null || failure.get() != null);
    }
}
