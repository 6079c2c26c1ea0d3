// Stand-in for the vivo ad SDK's privacy controller, implemented by the app.
package com.vivo.mobilead.model;

public interface VCustomController {
    boolean isCanPersonalRecommend();

    boolean isCanUseLocation();

    VLocation getLocation();

    boolean isCanUseWriteExternal();

    boolean isCanUseAndroidId();

    String getImei();

    boolean isCanUsePhoneState();

    boolean isCanUseApplist();

    boolean isCanUseMac();

    boolean isCanUseIp();

    boolean isCanUseImsi();
}
