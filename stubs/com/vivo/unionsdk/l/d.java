// Stand-in for the vivo union SDK's device ids: vaid and oaid.
package com.vivo.unionsdk.l;

import com.vivo.unionsdk.open.IdInfo;

public class d implements IdInfo {
    private final String vaid;
    private final String oaid;

    public d(String vaid, String oaid) {
        this.vaid = vaid;
        this.oaid = oaid;
    }

    @Override
    public String getVaid() {
        return vaid;
    }

    /** The oaid. */
    public String OooO00o() {
        return oaid;
    }
}
