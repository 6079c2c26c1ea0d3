package com.ht.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.stub.HtApiServer;

import org.robolectric.RuntimeEnvironment;

import ad.privacy.AdPrefs;
import ads.manager.AdManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Shared test setup: the HT API and lookup stand-ins on loopback, trusted by the JVM as a device trusts the real hosts. */
public final class TestEnv {

    public static void startBackend() throws Exception {
        // A game screen left started by an earlier test in this JVM keeps its 5 s timer ticking.
        AdManager.getInstance().stopTimer();
        HtApiServer.start();
        System.setProperty("javax.net.ssl.trustStore", HtApiServer.trustStorePath());
        System.setProperty("javax.net.ssl.trustStorePassword", HtApiServer.TRUST_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Consent given and the config loaded as HTMainActivity loads it: SDK init, then the remote config. */
    public static void loadConfig() throws Exception {
        startBackend();
        Application app = RuntimeEnvironment.getApplication();
        AdPrefs.putBoolean(app, "KEY_PRIVACY", true);
        AdManager.getInstance().initSdk(app);
        AtomicBoolean loaded = new AtomicBoolean();
        AdConfigHolder.fetchRemoteConfigDefault(app, () -> loaded.set(true));
        waitFor(loaded::get);
    }

    /** Sets a static field, for state that the app keeps across tests in one JVM (singletons, throttles). */
    public static void setStatic(Class<?> owner, String name, Object value) {
        try {
            staticField(owner, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Object getStatic(Class<?> owner, String name) {
        try {
            return staticField(owner, name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field staticField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The stand-in's view of the ad labelled with this unit id under root, or null. */
    public static View adView(View root, String unitId) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (child instanceof TextView && ((TextView) child).getText().toString().equals("AD " + unitId)) {
                    return root;
                }
                View found = adView(child, unitId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
