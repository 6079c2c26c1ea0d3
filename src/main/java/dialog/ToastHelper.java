/*
 * Inflates the SDK's toast layout, puts the message into its text view and shows it briefly,
 * centred on screen.
 */
package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.adsdk.core.CoreResourceIds;

/**
 * Short toast drawn with the SDK's own toast layout.
 */
public class ToastHelper {

    public static void showToast(Context context, String msg) {
        View view = View.inflate(context, CoreResourceIds.LayoutIds.com_ht_adsdk_toast, null);
        ((TextView) view.findViewById(CoreResourceIds.ViewIds.text)).setText(msg);
        // A Toast made with new and given setView shows the custom layout instead of the default
        // makeText look.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
