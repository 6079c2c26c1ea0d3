/*
 * Grants a game-center launch privilege at most once per calendar day. checkStartFromGameCenter
 * should run first, on the launch Intent, to latch isVivoGameCenter. toViVoStore then compares the
 * current time with the last claim time stored in AdPrefs. On a new day, a player launched from
 * the game center gets the claim dialog, the time is saved and Ads is asked for a game reward.
 * Anyone else gets a guide dialog with a deep link, and only for scene calls. Both methods do
 * nothing unless isViVoPrivilegeGame has been set to true.
 */
package com.ht.adsdk.vivoPrivilege;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ht.adsdk.ya.Ads;

import java.util.Calendar;

import ad.privacy.AdPrefs;

import privilege.PrivilegeDialogListener;
import privilege.PrivilegeDialogs;

public class HTViVoPrivilegManager {
    /**
     * Holds the last activity passed to toViVoStore. The guide dialog's confirm callback reads it
     * later, so it is stored before the feature check.
     */
    private static Activity mActivity;
    public static boolean isViVoPrivilegeGame = false;
    public static boolean isVivoGameCenter = false;

    public static boolean checkStartFromGameCenter(Intent intent) {
        // The flag is sticky: once set it stays true for the process, and a later Intent without
        // the extra does not clear it.
        if(!isViVoPrivilegeGame) return false;
        if (null != intent) {
            String pkgName = intent.getStringExtra("fromPackage");
            if ("com.vivo.game".equals(pkgName)) {
                isVivoGameCenter = true;
            }
        }
        return isVivoGameCenter;
    }

    public static boolean isSameDay(long time1, long time2) {
        // Zero is the stored default for "never claimed", so the first claim always counts as a
        // different day.
        if (time1 == 0 || time2 == 0) {
            return false;
        } else {
            // Compares fields in the device's default time zone. For example, 23:59 and 00:01 on
            // the next date give false although they are two minutes apart.
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTimeInMillis(time1);
            cal2.setTimeInMillis(time2);
            boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
            boolean isSameMonth = cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
            boolean isSameDate = cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
            return isSameYear && isSameMonth && isSameDate;
        }
    }

    public static void toViVoStore(Activity activity, boolean isFromScene) {
        HTViVoPrivilegManager.mActivity = activity;
        if(!isViVoPrivilegeGame) return;
        long currTimeMills = System.currentTimeMillis();
        long lastTimeMills = AdPrefs.getLong(activity,"lastVivoPrivilegeTime", 0L);
        if (isSameDay(currTimeMills, lastTimeMills)) {
            if (isFromScene) {
                Toast.makeText(mActivity, "今天已经领取过了,明日再来！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The timestamp is saved only on this branch, so showing the guide dialog does not use
            // up the day's claim.
            if (isVivoGameCenter) {
                PrivilegeDialogs.showClaimDialog(activity);
                AdPrefs.putLong(activity,"lastVivoPrivilegeTime", currTimeMills);
                // Errors from the native reward call are swallowed, so the dialog and the saved
                // time stand either way.
                try {
                    Ads.showGameNewReward(1000);
                } catch (Throwable e) { }
            } else {
                // Calls that do not come from a scene show nothing here.
                if (!isFromScene) return;
                PrivilegeDialogs.showGuideDialog(mActivity, new PrivilegeDialogListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // The deep link carries this app's package name twice: once as the target
                        // and once inside the origin tag.
                        intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + mActivity.getPackageName() + "&t_from=Privilege_" + mActivity.getPackageName()));
                        intent.putExtra("privilege_start_uri", "game://" + mActivity.getPackageName());
                        mActivity.startActivity(intent);
                    }

                    @Override
                    public void onClose() {
                    }
                });
            }

        }
    }

}
