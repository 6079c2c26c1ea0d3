package com.ht.adsdk.ya;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 26: the activity hook returns the provider's activity only while it is usable. */
@RunWith(RobolectricTestRunner.class)
public class AdsHookManagerTest {

    @Test
    public void hookedProviderActivityUntilItFinishes() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Activity custom = Robolectric.buildActivity(Activity.class).create().get();
        AdsHookManager.init();
        AdsHookManager.enableHook(() -> custom);
        try {
            assertSame(custom, AdsHookManager.getCocos2dxActivity());
            custom.finish();
            // Falls back to the original method: the game's current activity.
            assertSame(game, AdsHookManager.getCocos2dxActivity());
        } finally {
            AdsHookManager.disableHook();
        }
        assertSame(game, AdsHookManager.getCocos2dxActivity());
    }
}
