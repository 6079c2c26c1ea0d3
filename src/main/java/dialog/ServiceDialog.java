/*
 * Builds and shows the customer-service dialog, then wires its copy button to put the email text
 * into the system clipboard and confirm with a ToastHelper toast.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.ht.adsdk.core.CoreResourceIds;

/**
 * Customer-service dialog: shows the service email, which its button copies to the clipboard.
 */
public class ServiceDialog {

    public static void showServiceDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity, CoreResourceIds.StyleIds.com_ht_adsdk_dialog_common_theme)
                .setView(CoreResourceIds.LayoutIds.com_ht_adsdk_dialog_service)
                .create();
        // show() must run before the findViewById calls, because an AlertDialog installs the
        // layout given to setView only when it is shown; lookups made earlier return null.
        dialog.show();
        TextView emailTv = dialog.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_service_email);
        dialog.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_service_copy).setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the email view's text as it is at click time, not a constant.
            cm.setPrimaryClip(ClipData.newPlainText("email", emailTv.getText()));
            ToastHelper.showToast(activity, "已复制客服邮箱");
        });
    }
}
