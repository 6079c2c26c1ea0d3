/*
 * Exercises the privilege button on the game screen in two launch states. A launch whose
 * fromPackage is the game-centre package makes the red dot visible. The first tap claims the daily
 * reward through the engine and hides the dot, and a second tap the same day only shows a toast.
 * Once the stored claim time is two days old and the game-centre flag is cleared, a tap shows the
 * guide dialog instead. The guide's action opens a deep link into the game centre and dismisses
 * the guide.
 */
package com.ht.adsdk.vivoPrivilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ht.adsdk.HTMainActivity;
import com.ht.adsdk.Launch;
import com.ht.adsdk.ResourceIds;
import com.ht.adsdk.core.CoreResourceIds.ViewIds;
import com.ht.adsdk.ya.GameActivity;
import com.oo.YdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ad.privacy.AdPrefs;

/** The vivo privilege button: the daily claim after a game-centre launch, else the guide to the game centre. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeTest {

    /**
     * Claim and guide dialogs share one layout, so the tip text tells which one is showing.
     */
    private static String tip(Dialog dialog) {
        return ((TextView) dialog.findViewById(ResourceIds.ViewIds.tv_tip)).getText().toString();
    }

    @Test
    public void gameCentreLaunchClaimsOncePerDayElseTheGuideOpensTheGameCentre() throws Exception {
        // Both flags are static: the first marks this game as eligible, and the second is cleared
        // so only the launch intent can set it. The first is cleared at the end for the tests that
        // follow.
        HTViVoPrivilegManager.isViVoPrivilegeGame = true;
        HTViVoPrivilegManager.isVivoGameCenter = false;
        YdActivity.engineCalls.clear();
        Intent fromGameCentre = new Intent(RuntimeEnvironment.getApplication(), HTMainActivity.class)
                .putExtra("fromPackage", "com.vivo.game");
        GameActivity game = Launch.toGame(fromGameCentre).get();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        View privilege = null;
        // Scans the decor children for the one holding the red dot; if several did, the last would
        // be kept.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).findViewById(ResourceIds.ViewIds.red_dot) != null) {
                privilege = decor.getChildAt(i);
            }
        }
        View redDot = privilege.findViewById(ResourceIds.ViewIds.red_dot);
        View button = privilege.findViewById(ViewIds.com_ht_adsdk_btn_introduce);
        assertEquals(View.VISIBLE, redDot.getVisibility());

        button.performClick();
        Dialog claim = ShadowDialog.getLatestDialog();
        assertEquals("vivo特权礼包领取成功，奖励已发放", tip(claim));
        assertEquals("[showGameNewReward(1000)]", YdActivity.engineCalls.toString());
        assertEquals(View.GONE, redDot.getVisibility());
        button.performClick();
        // The latest dialog still being the same object shows no new claim dialog opened; the
        // toast carries the already-claimed message instead.
        assertSame(claim, ShadowDialog.getLatestDialog());
        assertEquals("今天已经领取过了,明日再来！", ShadowToast.getTextOfLatestToast());

        // Days later the game starts from the desktop: a new process, so no game-centre launch is known.
        AdPrefs.putLong(game, "lastVivoPrivilegeTime", System.currentTimeMillis() - 2 * 86_400_000L);
        HTViVoPrivilegManager.isVivoGameCenter = false;
        button.performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("从vivo游戏中心启动游戏，每天可领取特权礼包", tip(guide));
        guide.findViewById(ResourceIds.ViewIds.btn_action).performClick();
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link names this app's package twice: as pkgName, and in t_from after the Privilege_
        // prefix.
        assertEquals("vivogame://game.vivo.com/openjump?j_type=1&pkgName=com.ht.sample&t_from=Privilege_com.ht.sample",
                link.getDataString());
        assertFalse(guide.isShowing());
        HTViVoPrivilegManager.isViVoPrivilegeGame = false;
    }
}
