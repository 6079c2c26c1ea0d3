/*
 * Both public methods feed one private builder, which shows a non-cancelable dialog on the shared
 * reward layout and fills in its tip and action text. The builder then wires the action and close
 * buttons to dismiss the dialog and, if a listener was given, call onConfirm or onClose.
 */
package privilege;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.ht.adsdk.ResourceIds;
import com.ht.adsdk.core.CoreResourceIds;

/**
 * The vivo privilege dialogs, both on the vivo reward layout: the daily claim after a launch from
 * the vivo game center, and the guide that leads there.
 */
public class PrivilegeDialogs {

    public static void showClaimDialog(Activity activity) {
        show(activity, "vivo特权礼包领取成功，奖励已发放", "好的", null);
    }

    public static void showGuideDialog(Activity activity, PrivilegeDialogListener listener) {
        show(activity, "从vivo游戏中心启动游戏，每天可领取特权礼包", "去领取", listener);
    }

    /**
     * Since setCancelable is false, back presses and outside taps do nothing, so the dialog closes
     * only through its two buttons.
     */
    private static void show(Activity activity, String tip, String action, PrivilegeDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity, CoreResourceIds.StyleIds.com_ht_adsdk_dialog_common_theme)
                .setView(ResourceIds.LayoutIds.com_ht_adsdk_layout_vivo_reward)
                .setCancelable(false)
                .create();
        dialog.show();
        ((TextView) dialog.findViewById(ResourceIds.ViewIds.tv_tip)).setText(tip);
        TextView actionTv = dialog.findViewById(ResourceIds.ViewIds.btn_action);
        actionTv.setText(action);
        actionTv.setOnClickListener(v -> {
            dialog.dismiss();
            // The claim dialog passes a null listener, so there both buttons only dismiss.
            if (listener != null) listener.onConfirm();
        });
        dialog.findViewById(ResourceIds.ViewIds.btn_close).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onClose();
        });
    }
}
