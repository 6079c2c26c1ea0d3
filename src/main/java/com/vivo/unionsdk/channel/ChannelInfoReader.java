/*
 * Reads the channel info of the app's own installed APK on a worker thread and passes the outcome
 * to a ChannelInfoCallback. The format detected in the APK file decides which reader's result is
 * used. Read failures report an empty string rather than skipping the callback.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.channel.ApkSigningChannelReader;
import app.channel.ChannelFormatDetector;
import app.channel.ZipCommentChannelReader;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.settings.SwitchManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.io.File;

import app.channel.result.ChannelReadResult;

public class ChannelInfoReader {
    public static void readChannelInfo(Context context, ChannelInfoCallback callback) {
        ThreadUtils.runOnWorkerThread(new ReadTask(context, context.getPackageName(), callback));
    }

    public static class ReadTask extends SafetyTask {
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // Without a callback there is nothing to report to, so the APK is not read.
            if (this.callback == null) {
                return;
            }
            try {
                ApplicationInfo info = this.context.getPackageManager().getApplicationInfo(this.packageName, 0);
                File apk = new File(info.sourceDir);
                // The detector's own readChannel result is the default; format 1 replaces it with
                // ApkSigningChannelReader's result and format 2 with ZipCommentChannelReader's.
                int format = ChannelFormatDetector.getChannelFormat(apk, this.packageName);
                ChannelReadResult result = ChannelFormatDetector.readChannel(apk, this.packageName);
                if (format == 1) {
                    result = ApkSigningChannelReader.readChannel(apk, this.packageName);
                } else if (format == 2) {
                    result = ZipCommentChannelReader.readChannel(apk, this.packageName);
                }
                // An invalid result is replaced by "" only while SwitchManager is enabled; with
                // the switch off, getChannelInfo of the invalid result is passed on unchanged.
                if (!result.isValid() && SwitchManager.getInstance().isEnabled()) {
                    Exception error = result.error;
                    if (error != null) {
                        LOG.i("ChannelInfoUtils", "Channel info read exception.", error);
                    } else {
                        LOG.i("ChannelInfoUtils", "Channel info read wrong, but can't load exception.");
                    }
                    this.callback.onReadResult("");
                    return;
                }
                String channelInfoStr = result.getChannelInfo();
                LOG.i("ChannelInfoUtils", "channelInfoStr = " + channelInfoStr);
                this.callback.onReadResult(channelInfoStr);
            } catch (Exception e) {
                LOG.e("ChannelInfoUtils", "ReadTask, apk file read exception.", e);
                this.callback.onReadResult("");
            }
        }
    }
}
