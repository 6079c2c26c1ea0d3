package com.ht.adsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ht.adsdk.core.CoreResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void firstLaunchShowsConsentDialog() throws Exception {
        TestEnv.startBackend();
        Robolectric.buildActivity(HTMainActivity.class).setup();

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertNotNull(consent.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_privacy_btn_agree));
    }
}
