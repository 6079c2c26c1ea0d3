/*
 * Runs the launch splash: it gates startup on privacy consent, initializes the ad SDK and fetches
 * remote config, initializes the vivo SDK with retries, and then either unpacks static data or
 * loads the splash ad. Control flows from onCreate to either the privacy dialog and onAgree, or
 * straight to initAdSdkAndConfig. From there it goes through the config callback initAfterConfig,
 * then initVivoSdk and proceed, and ends in checkPermissionsAndEnter. Unzipping runs on a worker
 * thread, and its results come back as message codes to messageHandler, which handleMessage
 * processes on the main thread. The fields privacyPending, storageChecked and retryCount carry
 * state between these steps.
 */
package com.ht.adsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ht.adsdk.core.CoreResourceIds;
import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.vivoPrivilege.HTViVoPrivilegManager;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.Objects;

import ads.manager.AdManager;

import ad.privacy.AdLog;
import ad.privacy.AdPrefs;
import ad.privacy.PrivacyDialog;
import support.UnzipHelper;

import dialog.PrivacyPolicyDialog;

import app.splash.SplashAdActivity;

/**
 * The activity itself is handed to PrivacyPolicyDialog.showPrivacyDialog, so accepting the dialog
 * lands in onAgree.
 */
public class HTMainActivity extends SplashAdActivity implements PrivacyDialog.OnAgreeListener{

    /**
     * getSimpleName yields "HTMainActivity", so the tag is "HT_AD_HTMainActivity".
     */
    public static final String TAG = "HT_AD_" + HTMainActivity.class.getSimpleName();
    /**
     * True when no consent was recorded at onCreate; it is set only there and picks the branch in
     * checkPermissionsAndEnter.
     */
    public boolean privacyPending;
    public ViewGroup progressContainer;
    /**
     * Null until initListeners runs; every sendEmptyMessage call depends on it.
     */
    public Handler messageHandler;
    /**
     * Loaded in initAfterConfig; when true, the storage request is skipped and a first denial gets
     * no rationale dialog.
     */
    public boolean storageChecked;

    /**
     * Counts vivo init failures: failures one to three schedule a retry, and the fourth proceeds
     * anyway, so init is attempted at most four times.
     */
    public int retryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the root instance of the task runs the splash flow; any other instance finishes
        // before inflating a layout.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        setContentView(CoreResourceIds.LayoutIds.com_ht_adsdk_activity_splash);
        // This must run after setContentView, because initListeners looks up views. It must also
        // run before any path that posts to messageHandler.
        initListeners();

        HTApiClient.getInstance().init();

        // Computed before updateCity and the branch below, both of which depend on it.
        privacyPending = !AdPrefs.hasAgreedPrivacy(getApplicationContext());

        // The second argument is true only when consent is already recorded.
        AdConfigHolder.updateCity(getApplicationContext(), !privacyPending);
        // 根据隐私状态决定是显示隐私弹窗还是直接初始化 SDK
        if (privacyPending) {
            PrivacyPolicyDialog.showPrivacyDialog(this, this, false);
        } else {
            initAdSdkAndConfig();
        }

        // 处理从游戏中心启动
        HTViVoPrivilegManager.checkStartFromGameCenter(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running instance get the same game-center check as the launch
        // intent.
        HTViVoPrivilegManager.checkStartFromGameCenter(intent);
    }

    @Override
    public void onAgree() {
        // 用户已同意隐私政策
        AdPrefs.putBoolean(getApplicationContext(), "KEY_PRIVACY", true);
        // 同意后再初始化 SDK 并拉取配置
        initAdSdkAndConfig();
    }

    public static void onAdConfigReady() {
        // 配置拉取完成后的任何操作（例如根据配置开启某些逻辑）
    }

    // 配置拉取完毕后再初始化SDK组件
    private void initAfterConfig() {
        // Read after the remote config callback and before vivo init, so checkPermissionsAndEnter
        // sees the stored value.
        storageChecked = AdPrefs.isStorageChecked(getApplicationContext());
        initVivoSdk();
    }

    /**
     * 用户拒绝权限 -> 退出应用
     */
    public static void exitOnDecline(Activity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    /**
     * 用户同意 -> 申请权限
     */
    private void requestPermissionsOnAgree(Activity activity, String[] permissions, DialogInterface dialog, int which) {
        requestPermissionsIfNeeded(activity, permissions);
    }

    private void unzipData(){ // 解压静态数据
        // Runs on the thread started in startUnzipInBackground; UnzipCallback turns the outcome
        // into messages 11 or 13.
        UnzipHelper.unzip(this, AdConfigHolder.unzipDataType, new UnzipCallback(this));
    }

    /**
     * Returns true only when a request was actually issued (API 23+ and some permission missing);
     * callers treat false as "no onRequestPermissionsResult will come" and continue themselves.
     */
    public final boolean requestPermissionsIfNeeded(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAllPermissions(activity, permissions)) {
            messageHandler.sendEmptyMessage(20);
            // Request code 100 must match the check in onRequestPermissionsResult, or the result
            // is ignored there.
            activity.requestPermissions(permissions, 100);
            return true;
        }
        return false;
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission(Activity activity, DialogInterface dialog, int which) {
        requestPermissionsIfNeeded(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Returns true for every code, including ones with no case, so the handler always counts the
     * message as consumed.
     */
    public final boolean handleMessage(Message msg){
        switch (msg.what) {
            case 11:
                // 解压成功
                progressContainer.setVisibility(View.GONE);
                AdPrefs.putBoolean(getApplicationContext(), "KEY_UNZIP_DATA", true);
                // 解压后拉取配置
                AdConfigHolder.fetchRemoteConfigDefault(getApplicationContext(), HTMainActivity::onAdConfigReady);
                // The splash closes right after the fetch is started, and does not depend on
                // onAdConfigReady, which has no body.
                closeSplash();
                break;
            case 13:
                // 解压失败
                Toast.makeText(this, "初始化失败，请重新打开游戏", Toast.LENGTH_SHORT).show();
                break;
            case 21:
                // 开启解压
                startUnzipInBackground();
                break;
            case 22:
                // The single button of this dialog requests storage permission, which re-enters
                // onRequestPermissionsResult.
                showStorageRationaleDialog(this);
                break;
        }
        return true;
    }

    /**
     * Unzipping runs on a worker thread. UnzipCallback reports back through messageHandler, so the
     * UI updates happen on the main thread.
     */
    public final void startUnzipInBackground() {
        // Made visible on the calling thread before the worker starts; message 11 hides it again.
        progressContainer.setVisibility(View.VISIBLE);
        // 开启子线程解压数据
        new Thread(this::unzipData).start();
    }

    public final void initVivoSdk(){
        // Reached from the config callback and from a delayed retry, so the vivo call is forced
        // onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().initVivoAds(new VInitCallback() {
                    @Override
                    public void suceess() {
                        AdLog.logDebugWithTag(TAG,"init vivo success.");
                        // Success and the final failure both call proceed, so startup continues
                        // even when vivo init never succeeds.
                        proceed(HTMainActivity.this);
                    }

                    @Override
                    public void failed(VivoAdError error) {
                        AdLog.logDebugWithTag(TAG,"init vivo fail, code=" + error.getCode() + ", msg=" + error.getMsg());
                        // Trace: with retryCount at 0, 1 and 2, a retry is posted and the count
                        // becomes 1, 2 and 3; on the next failure 3 < 3 fails and the code
                        // proceeds.
                        if (retryCount < 3) {
                            new Handler(Looper.getMainLooper()).postDelayed(() -> retryInitVivoSdk(HTMainActivity.this), 3000);
                            // The increment happens before the 3000 ms delay ends, so the retried
                            // attempt already sees the new count.
                            retryCount++;
                        } else {
                            AdLog.logErrorWithTag(TAG,"vivo init fail, force finish");
                            proceed(HTMainActivity.this);
                        }
                    }
                });
            }});
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * UnzipCallback reaches the handler through this accessor, which returns null if initListeners
     * has not run.
     */
    public static Handler getHandler(HTMainActivity activity) {
        return activity.messageHandler;
    }
    public static void retryInitVivoSdk(HTMainActivity activity) {
        activity.initVivoSdk();
    }

    public static void proceed(HTMainActivity activity) {
        activity.checkPermissionsAndEnter();
    }
    public static int getRetryCount(HTMainActivity activity) {
        return activity.retryCount;
    }
    public static int incrementRetryCount(HTMainActivity activity) {
        return ++activity.retryCount;
    }

    /**
     * Called from onCreate when consent already exists, otherwise from onAgree; the config
     * callback continues the chain through initAfterConfig.
     */
    public final void initAdSdkAndConfig() {
        // 初始化 SDK
        AdManager.getInstance().initSdk(getApplicationContext());

        // 拉取远端配置
        AdConfigHolder.fetchRemoteConfigDefault(getApplicationContext(), () -> initAfterConfig());
    }

    @Override
    public void initListeners(){
        super.initListeners();
        // Bound to the main looper, so handleMessage touches views on the UI thread even when
        // UnzipCallback fires from the unzip worker.
        messageHandler = new Handler(Looper.getMainLooper(), this::handleMessage);

        progressContainer = findViewById(CoreResourceIds.ViewIds.com_ht_adsdk_splash_progressbar_container);

        findViewById(CoreResourceIds.ViewIds.privacy_sltx).setVisibility(View.VISIBLE);

        TextView splashRz = findViewById(CoreResourceIds.ViewIds.splash_rz);
        String text = "健康游戏忠告\n抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当\n适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。\n"
                + "著作权人:" + AdConfigHolder.copyrightCompany
                + " 登记号:" + AdConfigHolder.copyrightCode;
        splashRz.setText(text);
    }

    /**
     * 检查存储权限后进入广告
     */
    public final void checkPermissionsAndEnter() {
        // Without consent, no runtime permission is requested. If storage is not granted, or the
        // data is not unpacked yet, unzipping starts at once; otherwise the code goes straight to
        // loadSplashAd.
        if (privacyPending) {
            // 隐私未同意：需要解压且尚未有存储权限或尚未解压时直接解压
            if (AdConfigHolder.unzipDataType != 0) {
                // With consent pending, no request is made; a missing grant only forces the unzip
                // path.
                boolean hasStorage = hasAllPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                // Trace: if storage is granted and the data is unzipped, the code falls through to
                // loadSplashAd; if either is false, message 21 starts unzipping.
                if (!hasStorage || !AdPrefs.isUnzipped(getApplicationContext())) {
                    messageHandler.sendEmptyMessage(21);
                    return;
                }
            }
        } else {
            // 已同意隐私：需要解压且尚未解压时先处理存储权限
            if (AdConfigHolder.unzipDataType != 0 && !AdPrefs.isUnzipped(getApplicationContext())) {
                if (!storageChecked) {
                    boolean asked = requestPermissionsIfNeeded(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    // When nothing was requested (already granted, or below API 23), no permission
                    // callback follows, so unzipping starts here.
                    if (!asked) {
                        messageHandler.sendEmptyMessage(21);
                    }
                } else {
                    messageHandler.sendEmptyMessage(21);
                }
                // Every path that needs unzipping returns here; it ends in message 11 and
                // closeSplash, not in loadSplashAd.
                return;
            }
        }
        // Reached when unzipDataType is 0 or the data is already unpacked, which in the pending
        // branch also requires the storage grant.
        loadSplashAd();
    }

    @Override
    public void removeSplashView() {
        // The splash view is never removed in place; the activity finishes instead, if resumed.
        finishIfResumed();
    }

    /**
     * 判断所有权限
     */
    public final boolean hasAllPermissions(Activity activity, String[] perms) {
        // An empty array has nothing to check, so the method returns true.
        for (String perm : perms) {
            if (!hasPermission(activity, perm)) {
                return false;
            }
        }
        return true;
    }
    /**
     * 判断是否有某权限
     */
    public final boolean hasPermission(Context context, String perm) {
        boolean hasSelfPermission = false;
        // Below API 23 permissions are granted at install, so the check counts as passed; on 23+ a
        // null context yields false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context != null) {
                hasSelfPermission = (context.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED);
            }
        } else {
            hasSelfPermission = true;
        }
        return hasSelfPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The counter persists across launches and grows on every result callback, whatever the
        // request code.
        long reqTimes = AdPrefs.getLong(getApplicationContext(), "KEY_REQ_PERMIT_TIMES", 0L) + 1;
        AdPrefs.putLong(getApplicationContext(), "KEY_REQ_PERMIT_TIMES", reqTimes);

        if (requestCode == 100) {
            // 类型0：无解压，直接进入广告
            if (AdConfigHolder.unzipDataType == 0) {
                loadSplashAd();
                return;
            }

            // Only types 1 and 4 can show the rationale; other nonzero types unzip even when
            // storage was denied.
            if (AdConfigHolder.unzipDataType == 1 || AdConfigHolder.unzipDataType == 4) {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    // Trace: on the first result ever, reqTimes is 1, so a denial shows the
                    // rationale; on any later result reqTimes is at least 2, so the code unzips
                    // instead.
                    if (Objects.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && grantResults[i] != PackageManager.PERMISSION_GRANTED
                            && !storageChecked && reqTimes <= 1) {
                        // 首次拒绝，弹出二次说明
                        showPermissionRationaleDialog(HTMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        return;
                    }
                }
            }
            // Reached after a grant, or after a denial that does not qualify for the rationale;
            // unzipping starts either way.
            messageHandler.sendEmptyMessage(21);
        }
    }

    /**
     * 显示权限申请说明弹窗的方法
     * @param activity activity
     * @param permissions 申请的权限
     */
    public void showPermissionRationaleDialog(Activity activity, String[] permissions) {
        // Agreeing re-requests the permissions, so the next result has reqTimes of at least 2 and
        // shows no second rationale; declining finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView messageTextView = new TextView(activity);
        String message = "很抱歉，您需要同意权限申请才能进入应用哦～";
        messageTextView.setText(message);
        messageTextView.setTextColor(activity.getResources().getColor(CoreResourceIds.ColorIds.com_ht_adsdk_black));
        messageTextView.setPadding(40, 10, 40, 30);
        messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageTextView.setTextSize(16f);

        TextView titleTextView = new TextView(activity);
        titleTextView.setText("温馨提示");
        titleTextView.setPadding(10, 30, 10, 10);

        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleTextView.setTextSize(22f);
        titleTextView.setTextColor(activity.getResources().getColor(CoreResourceIds.ColorIds.com_ht_adsdk_black));
        builder.setCustomTitle(titleTextView)
                .setView(messageTextView);

        // 设置按钮
        builder.setNegativeButton("拒绝", (dialog, which) -> exitOnDecline(activity, dialog, which));
        builder.setPositiveButton("同意", (dialog, which) -> requestPermissionsOnAgree(activity, permissions, dialog, which));

        // 创建并显示AlertDialog
        AlertDialog alertDialog = builder.create();
        // Non-cancelable, so back or an outside tap can't dismiss it without one of the two
        // choices.
        alertDialog.setCancelable(false);
        alertDialog.show();

        // 设置正向按钮字体颜色
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(activity.getResources().getColor(CoreResourceIds.ColorIds.com_ht_adsdk_blue));
    }

    /**
     * Reached through message 22; it has only a positive button, so the user can do nothing but
     * request storage permission.
     */
    public void showStorageRationaleDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        TextView messageTextView = new TextView(activity);
        String message = "需要申请读写外置存储器权限用于保存游戏进度";
        messageTextView.setText(message);
        messageTextView.setTextColor(activity.getResources().getColor(CoreResourceIds.ColorIds.com_ht_adsdk_black));
        messageTextView.setPadding(40, 10, 40, 30);
        messageTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageTextView.setTextSize(16f);

        TextView titleTextView = new TextView(activity);
        titleTextView.setText("温馨提示");
        titleTextView.setPadding(10, 30, 10, 10);

        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleTextView.setTextSize(22f);
        titleTextView.setTextColor(activity.getResources().getColor(CoreResourceIds.ColorIds.com_ht_adsdk_black));
        builder.setCustomTitle(titleTextView)
                .setView(messageTextView);
        // 设置按钮
        builder.setPositiveButton("好的", (dialog, which) -> requestStoragePermission(activity, dialog, which));

        // 创建并显示AlertDialog
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(activity.getResources().getColor(CoreResourceIds.ColorIds.com_ht_adsdk_blue));
    }
}
