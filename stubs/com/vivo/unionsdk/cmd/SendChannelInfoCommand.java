// Stand-in for the vivo union SDK's "send channel info" command.
package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand {
    String params;

    public void setParams(String params) {
        this.params = params;
    }
}
