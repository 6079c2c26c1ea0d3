// Stand-in for the vivo union SDK's attribution entity: code, msg and data (the channel info).
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.r.h;

public class e extends h {
    private int code;
    private String msg;
    private String data;

    public void OooO00o(int code) {
        this.code = code;
    }

    public void OooO0O0(String msg) {
        this.msg = msg;
    }

    public void OooO00o(String data) {
        this.data = data;
    }

    public int OooO00o() {
        return code;
    }

    public String OooO0Oo() {
        return msg;
    }

    public String OooO0OO() {
        return data;
    }
}
