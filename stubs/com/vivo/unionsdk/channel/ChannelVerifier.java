// Stand-in for the vivo union SDK's channel verification, answered on a worker thread from the channel info:
// a JSON object whose "packageName" is this package gives 1, one of another package 2, anything else 0.
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelVerifier {
    private ChannelVerifier() {
    }

    public static void verify(final String pkg, final String channelInfo, final ChannelInfoManager.ChannelVerifyCallback callback) {
        ThreadUtils.runOnWorkerThread(() -> {
            int status;
            try {
                status = pkg.equals(new JSONObject(channelInfo).getString("packageName")) ? 1 : 2;
            } catch (JSONException e) {
                status = 0;
            }
            callback.onVerifyResult(status, channelInfo);
        });
    }
}
