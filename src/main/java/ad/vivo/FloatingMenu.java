/*
 * Places up to three floating buttons on the activity, stacked 25 dp apart at an edge picked from
 * AdConfigHolder settings: one opens the privacy policy dialog, one opens the customer service
 * dialog, and on vivo privilege games a third opens the vivo store. The constructor shows them at
 * once unless privacyHide is set. showPrivacyPolicy and showCustomerService open the same dialogs
 * directly, posted to the UI thread. show and hide do nothing, and destroy drops the activity, so
 * no method that uses it should run afterwards.
 */
package ad.vivo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.ht.adsdk.ResourceIds;
import com.ht.adsdk.core.CoreResourceIds;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.PositionOptions;
import com.ht.adsdk.vivoPrivilege.HTViVoPrivilegManager;

import app.ad.core.InterstitialFullAd;

import ad.privacy.DensityUtils;
import ad.privacy.PrivacyDialog;

import dialog.PrivacyPolicyDialog;
import dialog.ServiceDialog;

import app.resources.PopupBuilder;

import ui.Direction;

import widget.ViewConfigurer;

public class FloatingMenu implements InterstitialFullAd {
    /**
     * Context for every popup and dialog built here; set to null by destroy.
     */
    public Activity activity;
    public boolean privacyShown = false;

    public FloatingMenu(Activity activity) {
        this.activity = activity;
        if (!AdConfigHolder.privacyHide) {
            showButtons();
        }
    }

    private void requestPrivacy() {
        // FloatingMenuCallback holds this menu, but its onAgree is empty, so agreeing only closes
        // the dialog.
        PrivacyPolicyDialog.showPrivacyDialog(activity, new FloatingMenuCallback(FloatingMenu.this), true);
    }

    private void openCustomerService() {
        ServiceDialog.showServiceDialog(activity);
    }

    @Override
    public void showCustomerService() {
        // Posted with runOnUiThread so callers on any thread can open the dialog.
        activity.runOnUiThread(this::openCustomerService);
    }

    @Override
    public void showButtons() {
        // privacyMargin is in dp and is converted to pixels for each button's vertical offset.
        float percentGap = AdConfigHolder.privacyMargin;
        // By default the three buttons sit at gap-25, gap and gap+25 dp, centred on the configured
        // gap; with a gap of 100 the offsets are 75, 100 and 125 dp.
        int marginHeight1 = DensityUtils.dp2px(activity, percentGap - 25.0f);
        int marginHeight2 = DensityUtils.dp2px(activity, percentGap);
        int marginHeight3 = DensityUtils.dp2px(activity, (25.0f + percentGap));
        int gravity;
        // The configured value is compared by calling equals on the enum name, so a null or
        // unknown privacyPos falls through to the bottom edge.
        if (PositionOptions.Vertical.TOP.name().equals(AdConfigHolder.privacyPos)) {
            // At the top the offsets instead start 30 dp below the gap and keep the 25 dp step;
            // with a gap of 0 they are 30, 55 and 80 dp.
            marginHeight1 = DensityUtils.dp2px(activity, (percentGap + 30));
            marginHeight2 = DensityUtils.dp2px(activity, (percentGap + 55));
            marginHeight3 = DensityUtils.dp2px(activity, (percentGap + 80));
            // Any privacyAlign other than RIGHT, including null, puts the buttons on the left.
            if (PositionOptions.Horizontal.RIGHT.name().equals(AdConfigHolder.privacyAlign)) {
                gravity = Gravity.TOP | Gravity.RIGHT;
            } else {
                gravity = Gravity.TOP | Gravity.LEFT;
            }
        } else if (PositionOptions.Vertical.CENTER.name().equals(AdConfigHolder.privacyPos)) {
            if (PositionOptions.Horizontal.RIGHT.name().equals(AdConfigHolder.privacyAlign)) {
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            } else {
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            }
        } else {
            if (PositionOptions.Horizontal.RIGHT.name().equals(AdConfigHolder.privacyAlign)) {
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
            } else {
                gravity = Gravity.BOTTOM | Gravity.LEFT;
            }
        }

        PopupBuilder.Popup privacyPopup = PopupBuilder.from(activity)
                .layout(CoreResourceIds.LayoutIds.com_ht_adsdk_layout_privacy, new ViewConfigurer() {
                    @Override
                    public void configure(View view) {
                        view.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_btn_introduce).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The agree listener is empty, so this button only displays the
                                // policy.
                                PrivacyPolicyDialog.showPrivacyDialog(activity, new PrivacyDialog.OnAgreeListener() {
                                    @Override
                                    public void onAgree() {

                                    }
                                }, true);
                            }
                        });
                    }
                }).setCancelable(true).tag("shiling");
        // The same gravity is used for all buttons, so only the vertical offset separates them.
        privacyPopup.setDirection(Direction.RESULT_HORIZONTAL).setPosition(gravity, 0, marginHeight1).show();
        PopupBuilder.from(activity)
                .layout(CoreResourceIds.LayoutIds.com_ht_adsdk_layout_service, new ViewConfigurer() {
                    @Override
                    public void configure(View view) {
                        view.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_btn_introduce).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ServiceDialog.showServiceDialog(activity);
                            }
                        });
                    }
                }).setCancelable(true).tag("kefu")
                .setDirection(Direction.RESULT_HORIZONTAL)
                .setPosition(gravity, 0, marginHeight2)
                .show();
        // The third button is added only when the game is flagged as a vivo privilege game;
        // otherwise only two buttons are shown.
        if (HTViVoPrivilegManager.isViVoPrivilegeGame) {
            PopupBuilder.from(activity)
                    .layout(ResourceIds.LayoutIds.com_ht_adsdk_layout_vivo_privileg, new ViewConfigurer() {
                        @Override
                        public void configure(View view) {
                            // The red dot is shown only when isVivoGameCenter is set.
                            if (!HTViVoPrivilegManager.isVivoGameCenter) {
                                view.findViewById(ResourceIds.ViewIds.red_dot).setVisibility(View.GONE);
                            }
                            view.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_btn_introduce).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Any exception while hiding the red dot is ignored so that
                                    // the store still opens.
                                    try {
                                        view.findViewById(ResourceIds.ViewIds.red_dot).setVisibility(View.GONE);
                                    } catch (Exception ignored) {
                                    }
                                    HTViVoPrivilegManager.toViVoStore(activity, true);
                                }
                            });
                        }
                    }).setCancelable(true).tag("kefu")
                    .setDirection(Direction.RESULT_HORIZONTAL)
                    .setPosition(gravity, 0, marginHeight3)
                    .show();
        }
    }

    @Override
    public void showPrivacyPolicy() {
        activity.runOnUiThread(this::requestPrivacy);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {
        // Only the reference is cleared; the popups added by showButtons are left as they are.
        activity = null;
    }
}
