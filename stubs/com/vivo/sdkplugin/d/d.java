// Stand-in for the vivo union plug-in's signed-in user.
package com.vivo.sdkplugin.d;

public class d {
    private final String openId;

    public d(String openId) {
        this.openId = openId;
    }

    /** The openId. */
    public String OooO() {
        return openId;
    }
}
