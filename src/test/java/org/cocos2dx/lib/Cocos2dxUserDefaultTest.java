/*
 * Robolectric test that writes an int, a float and a string through Cocos2dxUserDefault's static
 * API. It checks that reads give the defaults until flush, and that a later initPreferences keeps
 * only what was flushed.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's preferences are stored only on flush. */
@RunWith(RobolectricTestRunner.class)
public class Cocos2dxUserDefaultTest {

    @Test
    public void valuesReadBackOnlyAfterFlush() {
        Cocos2dxUserDefault.initPreferences(RuntimeEnvironment.getApplication());
        Cocos2dxUserDefault.setIntegerForKey("level", 7);
        Cocos2dxUserDefault.setFloatForKey("speed", 1.5f);
        Cocos2dxUserDefault.setStringForKey("name", "hill");
        // Before flush, hasValue is false and the read falls back to the default 0.
        assertFalse(Cocos2dxUserDefault.hasValue("level"));
        assertEquals(0, Cocos2dxUserDefault.getIntegerForKey("level", 0));

        Cocos2dxUserDefault.flush();
        assertEquals(7, Cocos2dxUserDefault.getIntegerForKey("level", 0));
        assertEquals(1.5f, Cocos2dxUserDefault.getFloatForKey("speed", 0f), 0f);
        assertEquals("hill", Cocos2dxUserDefault.getStringForKey("name", null));

        Cocos2dxUserDefault.setIntegerForKey("level", 8); // not flushed
        // Initialising again after an unflushed 8 still reads 7, so pending writes are dropped
        // while flushed keys such as "name" remain.
        Cocos2dxUserDefault.initPreferences(RuntimeEnvironment.getApplication());
        assertEquals(7, Cocos2dxUserDefault.getIntegerForKey("level", 0));
        assertTrue(Cocos2dxUserDefault.hasValue("name"));
    }
}
