/*
 * Robolectric tests that drive the static methods of n0 and pgla with the application context and
 * with the base object of sessions built through AdRequest.Builder. They check return values and
 * the static state those calls leave behind. That state lives in static fields shared by every
 * test in the JVM, so reset puts it back before each test; without that, registrations and
 * observers from one test would leak into the next.
 */
package ms.bz.bd.c.Pgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import ad.request.AdRequest;

/** The security token session (n0): registration, licence refusal, token broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTokenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Restores n0's flag, registration map and observer set, and hands null to pgla's OooO0OO,
        // so each test starts unregistered.
        n0.OooO00o = false;
        n0.OooO0O0.clear();
        n0.OooO0OO = new CopyOnWriteArraySet<>();
        pgla.OooO0O0().OooO0OO(null);
    }

    @Test
    public void registrationInitialisesOnceAndIsRefusedByLicenceCheck() {
        AdRequest req = new AdRequest.Builder("cfg1", "evt", "20240101", 1).build();

        // Under the "licence" argument the registration returns false. It still sets OooO00o and
        // leaves app with pgla, but stores nothing under "cfg1".
        assertFalse(n0.OooO0Oo(app, req.base, "licence", "cfg1"));
        assertTrue(n0.OooO00o);
        assertSame(app, pgla.OooO0O0().OooO00o());
        assertFalse(n0.OooO0O0.containsKey("cfg1"));
        assertNull(n0.OooO00o("cfg1"));

        // The wrapper returns itself from getApplicationContext, so it is a context other than
        // app. Calling again with it must leave pgla holding app.
        Context other = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        assertFalse(n0.OooO0Oo(other, req.base, "licence", "cfg1"));
        n0.OooO0O0(other, "licence");
        assertSame(app, pgla.OooO0O0().OooO00o()); // not initialised again
    }

    @Test
    public void nullContextSessionOrIdThrows() {
        a session = new AdRequest.Builder("cfg2", "evt", "1", 0).build().base;
        // A null context, a null session or a freshly constructed a are each expected to throw.
        // None of these failed calls may set OooO00o.
        assertThrows(NullPointerException.class, () -> n0.OooO0Oo(null, session, "licence", "cfg2"));
        assertThrows(NullPointerException.class, () -> n0.OooO0Oo(app, null, "licence", "cfg2"));
        assertThrows(NullPointerException.class, () -> n0.OooO0Oo(app, new a(), "licence", "cfg2"));
        assertThrows(NullPointerException.class, () -> n0.OooO00o(null));
        assertFalse(n0.OooO00o);
    }

    @Test
    public void tokenReachesObservers() {
        List<String> global = new ArrayList<>();
        List<String> ofSession = new ArrayList<>();
        // global::add is the observer, so every token it receives lands in the list.
        n0.OooO0OO.add(global::add);
        a session = new AdRequest.Builder("cfg3", "evt", "1", 0).build().base;
        session.OooOOOO.add((PglITokenObserver) ofSession::add);
        n0.OooO0Oo(app, session, "licence", "cfg3");
        n0.OooO0OO("cfg3"); // refused module: its observers are not joined

        // global should hold only "token-1", since the empty token is not passed on. The session's
        // observer gets nothing because its module was refused.
        n0.OooO0o0("token-1");
        n0.OooO0o0("");
        assertEquals(Collections.singletonList("token-1"), global);
        assertTrue(ofSession.isEmpty());
    }
}
