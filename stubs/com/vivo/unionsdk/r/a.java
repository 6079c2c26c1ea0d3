// Stand-in for the vivo union SDK's load error: code and message.
package com.vivo.unionsdk.r;

public class a {
    private final int code;
    private final String msg;

    public a(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int OooO00o() {
        return code;
    }

    public String OooO0O0() {
        return msg;
    }
}
