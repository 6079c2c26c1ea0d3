// Stand-in for the vivo union SDK's command channel to the union service; no such service here, so commands are logged.
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.utils.LOG;

public final class CommandClient {
    private static final CommandClient INSTANCE = new CommandClient();

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void sendCommandToServer(String pkgName, SendChannelInfoCommand command) {
        LOG.d("CommandClient", "send channel info for " + pkgName + ": " + command.params);
    }
}
