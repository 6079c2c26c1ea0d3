/*
 * Launches HTMainActivity against the backend and works its first-launch consent dialog by
 * clicking its views. Agree takes effect only after the tick box is clicked. Agreeing stores
 * KEY_PRIVACY and counts launches in KEY_ENTER_APP_TIMES, and a later launch opens no new dialog.
 * Declining opens a warning whose negative button finishes the activity and whose positive button
 * agrees. The two links in the consent text open HTWebActivity with a URL built from
 * AdConfigHolder.hostEnv and the link title.
 */
package com.ht.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ht.adsdk.core.CoreResourceIds.ViewIds;
import com.ht.adsdk.core.HTWebActivity;
import com.ht.adsdk.core.config.AdConfigHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ad.privacy.AdPrefs;

/** The first-launch consent and its agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Preferences are read and written through this application object.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static HTMainActivity launch() throws Exception {
        TestEnv.startBackend();
        // setup runs create, start and resume, so the consent dialog is already up when launch
        // returns.
        return Robolectric.buildActivity(HTMainActivity.class).setup().get();
    }

    @Test
    public void agreeNeedsTheTickAndIsRememberedForTheNextLaunch() throws Exception {
        HTMainActivity first = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(ViewIds.com_ht_adsdk_privacy_btn_agree).performClick();
        // Agree without the tick only shows a toast asking to read and tick the agreement. The
        // dialog stays up and consent is not stored.
        assertEquals("请阅读并勾选底部协议", ShadowToast.getTextOfLatestToast());
        assertTrue(consent.isShowing());
        assertFalse(AdPrefs.hasAgreedPrivacy(app));

        consent.findViewById(ViewIds.com_ht_adsdk_privacy_choice).performClick();
        consent.findViewById(ViewIds.com_ht_adsdk_privacy_btn_agree).performClick();
        assertFalse(consent.isShowing());
        assertTrue(AdPrefs.getBoolean(app, "KEY_PRIVACY", false));
        // The first agreed launch counts as 1.
        assertEquals(1, AdPrefs.getLong(app, "KEY_ENTER_APP_TIMES", 0));

        HTMainActivity second = launch();
        // The latest dialog is still the first one, so the second launch opened none, and its
        // launch count goes to 2.
        assertSame(consent, ShadowDialog.getLatestDialog());
        assertEquals(2, AdPrefs.getLong(app, "KEY_ENTER_APP_TIMES", 0));
        // Both splash flows run on to the game screen.
        TestEnv.waitFor(() -> first.isFinishing() && second.isFinishing());
    }

    @Test
    public void declineWarnsAndTheWarningFinishesOrAgrees() throws Exception {
        HTMainActivity first = launch();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.com_ht_adsdk_privacy_btn_cancel).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Running the looper lets the finish from the negative button take place; consent stays
        // unset.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
        assertFalse(AdPrefs.hasAgreedPrivacy(app));

        HTMainActivity second = launch();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.com_ht_adsdk_privacy_btn_cancel).performClick();
        // The positive button agrees from the warning. The activity therefore does not finish at
        // once but goes on and finishes later.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isFinishing());
        assertTrue(AdPrefs.hasAgreedPrivacy(app));
        TestEnv.waitFor(second::isFinishing);
    }

    @Test
    public void consentLinksOpenTheAgreementPages() throws Exception {
        HTMainActivity main = launch();
        TextView links = ShadowDialog.getLatestDialog().findViewById(ViewIds.com_ht_adsdk_aggree_choice_text);
        Spanned text = (Spanned) links.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // There are exactly two clickable spans, one per agreement page.
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            String title = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            // 《隐私政策》 maps to privacy and 《用户协议》 to agreement; any other title is used as it is. So
            // the privacy link expects the path /privacy/1.html on hostEnv.
            String page = title.equals("《隐私政策》") ? "privacy" : title.equals("《用户协议》") ? "agreement" : title;
            span.onClick(links);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(HTWebActivity.class.getName(), intent.getComponent().getClassName());
            String url = "https://" + AdConfigHolder.hostEnv + "/" + page + "/1.html";
            // The URL is carried as an extra under the Intent.ACTION_VIEW key, and the title under
            // WebTitle.
            assertEquals(url, intent.getStringExtra(Intent.ACTION_VIEW));
            assertEquals(title, intent.getStringExtra("WebTitle"));

            // Starting HTWebActivity with that same intent must show the title and load the URL.
            HTWebActivity web = Robolectric.buildActivity(HTWebActivity.class, intent).setup().get();
            assertEquals(title, ((TextView) web.findViewById(ViewIds.webView_title)).getText().toString());
            assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        }
    }
}
