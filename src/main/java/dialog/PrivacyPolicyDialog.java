package dialog;

import android.app.Activity;

import ad.privacy.PrivacyDialog;

/**
 * Entry point for the privacy dialog: the consent request on first launch, or the text alone
 * (close button only) from the floating privacy button.
 */
public class PrivacyPolicyDialog {

    public static void showPrivacyDialog(Activity activity, PrivacyDialog.OnAgreeListener listener, boolean viewOnly) {
        if (viewOnly) {
            // A null listener puts PrivacyDialog into its view-only mode.
            PrivacyDialog.showPrivacyDialog(PrivacyDialog.privacyPolicyText, activity, null);
        } else {
            PrivacyDialog.showPrivacyNotice(activity, listener);
        }
    }
}
