package com.ht.adsdk.ya;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.ht.adsdk.HTTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ads.manager.GameScreenTest;

/** The activity hook returns the provider's activity only while it is usable, else the game screen while it lives. */
@RunWith(RobolectricTestRunner.class)
public class AdsHookManagerTest {

    @Test
    public void hookedProviderActivityUntilItFinishesThenTheGameScreenUntilItIsDestroyed() throws Exception {
        ActivityController<GameActivity> game = GameScreenTest.startGame(null);
        Robolectric.buildActivity(HTTestActivity.class).setup(); // the test screen on top
        Activity custom = Robolectric.buildActivity(Activity.class).create().get();
        AdsHookManager.init();
        AdsHookManager.enableHook(() -> custom);
        try {
            assertSame(custom, AdsHookManager.getCocos2dxActivity());
            custom.finish();
            // Falls back to the original method: the game screen, whatever is on top.
            assertSame(game.get(), AdsHookManager.getCocos2dxActivity());
        } finally {
            AdsHookManager.disableHook();
        }
        game.pause().stop();
        assertSame(game.get(), AdsHookManager.getCocos2dxActivity());
        game.destroy();
        assertNull(AdsHookManager.getCocos2dxActivity());
    }
}
