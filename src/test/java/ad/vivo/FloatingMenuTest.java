/*
 * Tests the floating privacy, service and privilege buttons that the game screen adds to its decor
 * view. It checks their gravity and margins for each position and alignment, which dialogs they
 * open, and that privacyHide suppresses them. Between fresh GameActivity creations, the settings
 * are changed through AdConfigHolder statics and the privilege flag.
 */
package ad.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ht.adsdk.Launch;
import com.ht.adsdk.ResourceIds;
import com.ht.adsdk.core.CoreResourceIds.ViewIds;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.vivoPrivilege.HTViVoPrivilegManager;
import com.ht.adsdk.ya.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ad.privacy.DensityUtils;

/** The floating privacy, service and privilege buttons on the game screen. */
@RunWith(RobolectricTestRunner.class)
public class FloatingMenuTest {

    /**
     * Collects decor children tagged "shiling" or "kefu" in child order; in the CENTER case the
     * third match is the privilege button, the one with the red dot.
     */
    private static List<View> buttons(Activity game) {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            Object tag = decor.getChildAt(i).getTag();
            if ("shiling".equals(tag) || "kefu".equals(tag)) {
                found.add(decor.getChildAt(i));
            }
        }
        return found;
    }

    private static List<View> newGameButtons() {
        return buttons(Robolectric.buildActivity(GameActivity.class).create().get());
    }

    /**
     * Checks the button count, then each button's gravity and offset. The offset is the bottom
     * margin for BOTTOM gravity and the top margin otherwise, converted from dp with the button's
     * own context.
     */
    private static void assertPlaced(List<View> buttons, int gravity, int... marginsDp) {
        assertEquals(marginsDp.length, buttons.size());
        for (int i = 0; i < marginsDp.length; i++) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) buttons.get(i).getLayoutParams();
            assertEquals(gravity, lp.gravity);
            int margin = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? lp.bottomMargin : lp.topMargin;
            assertEquals(DensityUtils.dp2px(buttons.get(i).getContext(), marginsDp[i]), margin);
        }
    }

    @Test
    public void buttonsFollowThePrivacySettingsAndOpenTheirDialogs() throws Exception {
        HTViVoPrivilegManager.isViVoPrivilegeGame = false;
        // Manifest: PRIVACY_POS TOP, PRIVACY_ALIGN LEFT, PRIVACY_MARGIN 60.
        List<View> top = buttons(Launch.toGame(null).get());
        // With the manifest margin of 60, the two buttons sit at 90 and 115 dp, 25 dp apart.
        assertPlaced(top, Gravity.TOP | Gravity.LEFT, 90, 115);
        assertEquals("shiling", top.get(0).getTag());

        top.get(0).findViewById(ViewIds.com_ht_adsdk_btn_introduce).performClick();
        // The latest dialog is the one the click just opened: the privacy text in view-only mode.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals(View.VISIBLE, privacy.findViewById(ViewIds.com_ht_adsdk_privacy_btn_close).getVisibility());
        assertEquals(View.GONE, privacy.findViewById(ViewIds.com_ht_adsdk_privacy_btn_agree).getVisibility());
        top.get(1).findViewById(ViewIds.com_ht_adsdk_btn_introduce).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(ViewIds.com_ht_adsdk_service_email));

        AdConfigHolder.privacyPos = "CENTER";
        AdConfigHolder.privacyAlign = "RIGHT";
        HTViVoPrivilegManager.isViVoPrivilegeGame = true;
        List<View> center = newGameButtons();
        // CENTER with the privilege flag on gives three buttons at 35, 60 and 85 dp, again 25 dp
        // apart.
        assertPlaced(center, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 35, 60, 85);
        assertNotNull(center.get(2).findViewById(ResourceIds.ViewIds.red_dot));
        assertNull(center.get(1).findViewById(ResourceIds.ViewIds.red_dot));

        // An unrecognised position such as "ANY" falls back to bottom placement.
        AdConfigHolder.privacyPos = "ANY";
        AdConfigHolder.privacyAlign = "LEFT";
        HTViVoPrivilegManager.isViVoPrivilegeGame = false;
        assertPlaced(newGameButtons(), Gravity.BOTTOM | Gravity.LEFT, 35, 60);

        // privacyHide overrides every position setting, and no buttons are added at all.
        AdConfigHolder.privacyHide = true;
        assertTrue(newGameButtons().isEmpty());
    }
}
