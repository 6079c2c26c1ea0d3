package com.ht.adsdk.ya;

import static org.junit.Assert.assertNull;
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsHookManager.init();
        AdsHookManager.enableHook(() -> activity);
        try {
            assertSame(activity, AdsHookManager.getCocos2dxActivity());
            activity.finish();
            assertNull(AdsHookManager.getCocos2dxActivity());
        } finally {
            AdsHookManager.disableHook();
        }
        assertNull(AdsHookManager.getCocos2dxActivity());
    }
}
