/*
 * Obtains a channel info string once per process and answers queued callers with it. The value
 * comes either from ConfigManager's stored copy or from an asynchronous read. init must run first,
 * since it stores the context every other step uses. When a read answers, onReadResult accepts
 * only the first value, persists it, sends it to the APK side as a command, and starts
 * verification if callers are waiting. Verification sets channelStatus, and dispatchToCallbacks
 * then posts the result to the main thread, delivers it to every queued callback and empties the
 * queue.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.report.ErrorReporter;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChannelInfoManager implements ChannelInfoCallback {
    private Context context;
    private String channelInfo;
    /**
     * True once a value is known, whether restored by init or accepted by onReadResult; later read
     * results are ignored while it is set.
     */
    private AtomicBoolean channelInfoSet = new AtomicBoolean(false);
    /**
     * Set while a loadChannelInfo request is outstanding and cleared when onReadResult runs.
     */
    private AtomicBoolean verifying = new AtomicBoolean(false);
    /**
     * Verification sets this to 2, 1 or 0 for verifier status 0, 1 or any other value; 1 is also
     * persisted, and init restores it through getChannelType.
     */
    private int channelStatus = 0;
    private String pendingChannelInfo = null;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Vector's individual operations are synchronized; entries wait here until a dispatch delivers
     * to them and clears the list.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<>();

    public interface ChannelVerifyCallback {
        void onVerifyResult(int status, String channelInfo);
    }

    public static class SingletonHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }

    private ChannelInfoManager() {
    }

    public static ChannelInfoManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void requestChannelInfo(ChannelInfoCallback callback) {
        // The callback is always queued; before a value is known it waits until onReadResult finds
        // a non-empty queue and verifies.
        callbacks.add(callback);
        if (channelInfoSet.get()) {
            // With status 1 the dispatch substitutes the cached channelInfo, so no new
            // verification is needed; any other status verifies again before answering.
            if (this.channelStatus == 1) {
                dispatchToCallbacks(this.pendingChannelInfo);
                return;
            } else {
                verifyChannelInfo();
                return;
            }
        }
        LOG.d("ChannelInfoManager", "getCpChannelInfo, wait for channel read result");
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.channelInfo = ConfigManager.getInstance(this.context).getChannelInfo();
        // An empty stored value starts the worker-thread read, whose result arrives in
        // onReadResult; channelInfoSet stays false until then.
        if (TextUtils.isEmpty(this.channelInfo)) {
            ChannelInfoReader.readChannelInfo(this.context, this);
            return;
        }
        LOG.d("ChannelInfoManager", "init, has ever set channel info..");
        channelInfoSet.set(true);
        this.channelStatus = ConfigManager.getInstance(this.context).getChannelType();
    }

    /**
     * Runs only when nothing is cached and init has stored a context. The verifying flag keeps a
     * second request from starting until the first one answers.
     */
    public void loadChannelInfo() {
        if (!TextUtils.isEmpty(this.channelInfo)) {
            return;
        }
        Context context = this.context;
        if (context == null) {
            return;
        }
        if (this.verifying.get()) {
            return;
        }
        // Clearing channelInfoSet lets onReadResult accept the answer to this new request.
        this.channelInfoSet.set(false);
        this.verifying.set(true);
        app.channel.ChannelInfoReader.waitIdsThenRequest(this.context, context.getPackageName(), this);
    }

    @Override
    public void onReadResult(String channelInfo) {
        LOG.d("ChannelInfoManager", "onReadResult, need verify=" + this.callbacks.size());
        // A request has answered, so loadChannelInfo may ask again if the value is still empty.
        this.verifying.set(false);
        if (this.channelInfoSet.get()) {
            LOG.d("ChannelInfoManager", "onReadResult, already set channel info!");
            return;
        }
        this.channelInfoSet.set(true);
        this.channelInfo = channelInfo;
        ConfigManager.getInstance(this.context).setChannelInfo(channelInfo);
        sendChannelInfoToApk();
        if (this.callbacks.size() > 0) {
            verifyChannelInfo();
        }
    }

    private void verifyChannelInfo() {
        // An empty value skips verification and dispatches null, which the callbacks receive as
        // "".
        if (!TextUtils.isEmpty(this.channelInfo)) {
            ChannelVerifier.verify(this.context.getPackageName(), this.channelInfo, new ChannelVerifyCallback() {
                @Override
                public void onVerifyResult(int status, String channelInfo) {
                    if (status != 0) {
                        // Status values other than 0 and 1 leave channelStatus at 0 and send error
                        // report "9019" carrying the status.
                        if (status != 1) {
                            ChannelInfoManager.this.channelStatus = 0;
                            ErrorReporter.report(ChannelInfoManager.this.context, "9019", new String[]{String.valueOf(status)});
                        } else {
                            ChannelInfoManager.this.channelStatus = 1;
                            ConfigManager.getInstance(ChannelInfoManager.this.context).setChannelType(1);
                        }
                    } else {
                        ChannelInfoManager.this.channelStatus = 2;
                    }
                    ChannelInfoManager.this.dispatchToCallbacks(channelInfo);
                }
            });
        } else {
            dispatchToCallbacks(null);
        }
    }

    private void sendChannelInfoToApk() {
        // Nothing is sent when the value is empty or when DynamicClient reports that the dynamic
        // code is loaded.
        if (TextUtils.isEmpty(this.channelInfo) || DynamicClient.getInstance().isDynamicLoaded()) {
            return;
        }
        SendChannelInfoCommand command = new SendChannelInfoCommand();
        command.setParams(this.channelInfo);
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
        LOG.d("ChannelInfoManager", "callbackToApk, channelInfo=" + this.channelInfo);
    }

    private void dispatchToCallbacks(final String pendingChannelInfo) {
        if (this.callbacks.size() == 0) {
            return;
        }
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String info = pendingChannelInfo;
                if (info == null) {
                    info = "";
                }
                // Example: with status 1, a dispatch called with null still delivers the cached
                // channelInfo; with status 0 or 2 it delivers the verifier's value, or "" for
                // null.
                if (ChannelInfoManager.this.channelStatus == 1) {
                    info = ChannelInfoManager.this.channelInfo;
                }
                for (int i = 0; i < ChannelInfoManager.this.callbacks.size(); i++) {
                    ChannelInfoManager.this.callbacks.get(i).onReadResult(info);
                }
                // Clearing after delivery answers each queued callback once; later requests queue
                // afresh.
                ChannelInfoManager.this.callbacks.clear();
                LOG.d("ChannelInfoManager", "callbackToCp, channelInfo=" + info);
            }
        });
    }

    public String getChannelInfo() {
        return this.channelInfo;
    }
}
