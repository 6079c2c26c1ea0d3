package com.ht.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ht.stub.HtApiServer;

import ads.manager.AdManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared test setup: the HT API stand-in on loopback, trusted by the JVM as a device trusts the real API. */
public final class TestEnv {

    public static void startBackend() throws Exception {
        // A game screen left started by an earlier test in this JVM keeps its 5 s timer ticking.
        AdManager.getInstance().stopTimer();
        HtApiServer.start();
        System.setProperty("javax.net.ssl.trustStore", HtApiServer.trustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", HtApiServer.TRUST_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Sets a static field, for state that the app keeps across tests in one JVM (singletons, throttles). */
    public static void setStatic(Class<?> owner, String name, Object value) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper in step with the clock (network answers arrive from other threads) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
