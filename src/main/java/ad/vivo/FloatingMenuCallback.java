package ad.vivo;

import ad.privacy.PrivacyDialog;

/**
 * Agreeing in the dialog opened by showPrivacyPolicy triggers no further action.
 */
public class FloatingMenuCallback implements PrivacyDialog.OnAgreeListener {
    public final FloatingMenu menu;

    public FloatingMenuCallback(FloatingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAgree() {
    }
}
