/*
 * Shows the privacy-consent dialog, builds its clickable agreement links and handles agree and
 * decline. showPrivacyDialog puts a custom layout into an AlertDialog's window. A null listener
 * turns it into a read-only view with only a close button. Otherwise the dialog cannot be
 * cancelled, and agreeing needs the selection box to be selected, either by the user or preset
 * from AdConfigChecker. Declining opens a second dialog that cannot be cancelled: its agree button
 * calls the same listener and its reject button finishes the activity.
 */
package ad.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.adsdk.core.CoreResourceIds;
import com.ht.adsdk.core.HTWebActivity;

public class PrivacyDialog {

    /**
     * Default body text used by showPrivacyNotice. The bracketed titles in it stay plain text,
     * since only the line next to the selection box gets link spans.
     */
    public static final String privacyPolicyText =
            "    请您务必谨慎阅读、充分理解《隐私政策》和《用户协议》条款，包括但不限于：为了向您提供应用服务，我们需要收集您的设备信息等。您可以在“设置”中查看、变更、删除信息并管理您的授权。\n" +
                    "    1.同意后我们可能会收集您的设备ID、设备名称、设备类型和版本、系统版本、IP地址、MAC地址、应用ID、网络类型、网络连接状态、wifi状态等信息，我们收集这些信息是为了向您提供我们基本的服务和基础功能，了解产品适配性，识别异常状态及保障服务的网络和运营安全。\n" +
                    "    2.同意后我们会申请包含通话状态、移动网络信息、设备存储功能、手机照片读写权限，为了激活游戏关卡和奖励。\n" +
                    "    3.同意后我们可能会收集已安装的应用信息，这是为了防止恶意程序和实现安全运营。";

    public static void showPrivacyNotice(Activity activity, PrivacyDialog.OnAgreeListener onAgreeListener) {
        showPrivacyDialog(privacyPolicyText, activity, onAgreeListener);
    }

    public static void showPrivacyDialog(String content, Activity activity, PrivacyDialog.OnAgreeListener onAgreeListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity, CoreResourceIds.StyleIds.com_ht_adsdk_dialog_common_theme).create();
        // The dialog is shown before setContentView is called on its window. AlertDialog installs
        // its own layout when first shown and would otherwise replace the custom one.
        dialog.show();
        if (onAgreeListener != null) {
            // Only consent mode blocks dismissal by the back button or by touching outside;
            // read-only mode stays cancelable.
            dialog.setCancelable(false);
        }

        Window window = dialog.getWindow();
        if (window == null) {
            // If there is no window, the dialog is already showing but none of the custom content
            // or buttons are set up.
            return;
        }
        window.setContentView(CoreResourceIds.LayoutIds.com_ht_adsdk_dialog_privacy);
        window.setGravity(Gravity.CENTER);
        TextView privacyContentTv = window.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_privacy_content);
        TextView cancelTv = window.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_privacy_btn_cancel);
        TextView confirmTv = window.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_privacy_btn_agree);
        ImageView choiceIv = window.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_privacy_choice);

        // The agree and cancel handlers are still attached below, but their views are GONE here,
        // so onAgree is never called while the listener is null.
        if (onAgreeListener == null) {
            // 仅查看模式：隐藏取消、同意按钮和勾选框
            cancelTv.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            choiceIv.setVisibility(View.INVISIBLE);
            // 显示关闭按钮
            TextView closeTextViwe = window.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_privacy_btn_close);
            closeTextViwe.setVisibility(View.VISIBLE);
            closeTextViwe.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }

        // The selected state doubles as the value of the selection box, and the agree handler
        // reads it.
        choiceIv.setOnClickListener(v -> {
            choiceIv.setSelected(!choiceIv.isSelected());
        });

        // INVISIBLE keeps the box's layout space while hiding it. Preselecting it lets agreement
        // go through without a tap.
        if (AdConfigChecker.isAgreed()) {
            // 已经同意过协议
            choiceIv.setSelected(true);
        } else {
            // 从未同意过协议,就判断是否不需要勾选(去掉勾选框)
            if (AdConfigChecker.isChoiceHidden()) {
                choiceIv.setSelected(true);
                choiceIv.setVisibility(View.INVISIBLE);
            }
        }

        // 创建显示内容
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
        // The body is appended as given; no link spans are added to it.
        contentBuilder.append(content);

        String[] leftStrArray = new String[]{"《隐私政策》", "《用户协议》"};
        // Titles and URLs pair up by position: entry i of each array forms one link.
        String[] rightUrlArray = new String[]{AgreementUrls.privacyPolicyUrl(), AgreementUrls.userAgreementUrl()};
        String leftText = "阅读并同意《隐私政策》和《用户协议》";
        SpannableString link = makeLinkSpans(activity, leftText, leftStrArray, rightUrlArray);
        TextView choiceTextView = window.findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_aggree_choice_text);
        choiceTextView.setText(link);
        // LinkMovementMethod is what routes taps to ClickableSpan.onClick. Without it the links
        // would be drawn but not respond.
        choiceTextView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyContentTv.setMovementMethod(LinkMovementMethod.getInstance());

        privacyContentTv.setText(contentBuilder, TextView.BufferType.SPANNABLE);
        // The listener is passed on so that the warning dialog can still complete agreement.
        cancelTv.setOnClickListener(v -> {
            dialog.dismiss();
            showDeclineWarning(activity, onAgreeListener);
        });
        confirmTv.setOnClickListener(v -> {
            // Agreement needs the box to be selected. Otherwise a toast asks the user to select
            // it, and the dialog stays open.
            if (choiceIv.isSelected()) {
                dialog.dismiss();
                onAgreeListener.onAgree();
            } else {
                Toast.makeText(activity, "请阅读并勾选底部协议", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 返回一个带可点击链接的文本，点击后在网页中打开对应地址
     *
     * @param activity      用于打开网页的Activity
     * @param strText       完整文本
     * @param leftStrArray  需要设置链接的文字
     * @param rightUrlArray 对应的链接地址
     * @return SpannableString
     */
    public static SpannableString makeLinkSpans(Activity activity, String strText,
                                                final String[] leftStrArray, final String[] rightUrlArray) {
        // An empty text returns an empty SpannableString with no spans.
        if (TextUtils.isEmpty(strText))
            return new SpannableString(strText);
        SpannableString ss = new SpannableString(strText);
        int start = 0;
        int end = 0;
        // 遍历，依次处理字符串
        for (int i = 0; i < leftStrArray.length; i++) {
            // The index is copied into a final local so that each anonymous span captures its own
            // position instead of the loop variable.
            final int index = i;
            // Only the first occurrence of each title is linked. Each title must occur in strText,
            // because a missing one gives -1 and setSpan rejects a negative start. In the text
            // used by showPrivacyDialog, 《隐私政策》 starts at 5 and is 6 characters long, giving span
            // 5..11, and 《用户协议》 gives 12..18.
            start = strText.indexOf(leftStrArray[i]);
            // 获得结束的位置
            end = start + leftStrArray[i].length();
            if (end > strText.length()) {
                end = strText.length() - 1;
            }
            // 设置可单击的文本
            ss.setSpan(new ClickableSpan() {// 单击事件处理
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(activity, HTWebActivity.class);
                    // The URL is stored as an extra keyed by the Intent.ACTION_VIEW string, not as
                    // the intent's action; the title goes under "WebTitle".
                    intent.putExtra(Intent.ACTION_VIEW, rightUrlArray[index]);
                    intent.putExtra("WebTitle", leftStrArray[index]);
                    activity.startActivity(intent);
                    // Passing zero for both animations turns off the transition animation.
                    activity.overridePendingTransition(0, 0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super is not called, so the default link color and underline from
                    // ClickableSpan are not applied; only the blue color is set.
                    ds.setColor(activity.getResources().getColor(CoreResourceIds.ColorIds.com_ht_adsdk_blue));
                    ds.clearShadowLayer();
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置参数
        }
        return ss;
    }

    /**
     * Callback fired when the user accepts, from either the main dialog or the decline warning.
     */
    public interface OnAgreeListener {

        void onAgree();
    }

    /**
     * 用户拒绝协议对话框关闭Activity
     */

    public static void showDeclineWarning(final Activity activity, OnAgreeListener onAgreeListener) {

        // Custom title and body views replace the default dialog text. Combined with
        // setCancelable(false), the user can leave only by pressing one of the buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView content = new TextView(activity);
        content.setText("您需要同意隐私协议,才可以进入应用");
        content.setTextColor(activity.getResources().getColor(CoreResourceIds.ColorIds.com_ht_adsdk_black));
        content.setPadding(40, 10, 40, 30);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setTextSize(16);

        TextView title = new TextView(activity);
        title.setText("温馨提示");
        title.setPadding(10, 30, 10, 10);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextSize(20);
        title.setTextColor(activity.getResources().getColor(CoreResourceIds.ColorIds.com_ht_adsdk_black));

        builder.setCustomTitle(title)
                .setView(content);
        builder.setNegativeButton("拒绝", (dialog, which) -> closeActivity(activity, dialog, which));
        // onConfirmAgree calls the listener without a null check.
        builder.setPositiveButton("同意", (dialog, which) -> onConfirmAgree(onAgreeListener, dialog, which));
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
        // getButton returns the button only after show(), which is why the color is applied last.
        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(activity.getResources().getColor(CoreResourceIds.ColorIds.com_ht_adsdk_blue));
    }

    public static void closeActivity(Activity activity, DialogInterface dialog, int which) {
        // The parameters match DialogInterface.OnClickListener so this can be wired as a lambda;
        // only the activity is used.
        activity.finish();
    }

    public static void onConfirmAgree(PrivacyDialog.OnAgreeListener onAgreeListener, DialogInterface dialog, int which) {
        dialog.dismiss();
        onAgreeListener.onAgree();
    }

    public static void onAgreeClick(ImageView choiceIv, AlertDialog dialog, PrivacyDialog.OnAgreeListener onAgreeListener, Activity activity, View v) {
        // Same select-then-agree rule as the inline confirm handler in showPrivacyDialog, with the
        // views passed in as parameters.
        if (choiceIv.isSelected()) {
            dialog.dismiss();
            onAgreeListener.onAgree();
        } else {
            Toast.makeText(activity, "请阅读并勾选底部协议", Toast.LENGTH_SHORT).show();
        }
    }

    public static void onDeclineClick(AlertDialog dialog, Activity activity, PrivacyDialog.OnAgreeListener onAgreeListener, View v) {
        // Mirrors the cancel handler: close this dialog, then show the decline warning.
        dialog.dismiss();
        showDeclineWarning(activity, onAgreeListener);
    }

    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void toggleChecked(ImageView choiceIv, View v) {
        // Same toggle as the inline click handler on the selection box.
        choiceIv.setSelected(!choiceIv.isSelected());
    }
}
