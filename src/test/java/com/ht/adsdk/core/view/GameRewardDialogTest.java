/*
 * Shows the reward overlay on a bare activity and checks its message text. It then taps claim and
 * expects the reward type forwarded to the game engine as one recorded call, with the overlay
 * detached from the window.
 */
package com.ht.adsdk.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.adsdk.core.CoreResourceIds.ViewIds;
import com.oo.YdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game reward overlay. */
@RunWith(RobolectricTestRunner.class)
public class GameRewardDialogTest {

    @Test
    public void claimPassesTheRewardTypeToTheGameAndRemovesTheOverlay() {
        YdActivity.engineCalls.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameRewardDialog.show(activity, "恭喜获得奖励", 7);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Child 0 of the decor view is the activity's own content, so the overlay is read as the
        // next child.
        GameRewardDialog overlay = (GameRewardDialog) decor.getChildAt(1);
        assertEquals("恭喜获得奖励", ((TextView) overlay.findViewById(ViewIds.tv_message)).getText().toString());

        overlay.findViewById(ViewIds.btn_claim).performClick();
        assertEquals("[showGameNewReward(7)]", YdActivity.engineCalls.toString());
        assertNull(overlay.getParent());
    }
}
