// Stand-in for the vivo union plug-in's user store: the user signed in per package (see VivoUnionSDK.login).
package com.vivo.sdkplugin.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class c {
    private static final c INSTANCE = new c();
    private final Map<String, d> users = new ConcurrentHashMap<>();

    public static c OooO00o() {
        return INSTANCE;
    }

    /** The user signed in for the package, or null. */
    public d OooO00o(String pkgName) {
        return users.get(pkgName);
    }

    public void OooO0O0(String pkgName, d user) {
        users.put(pkgName, user);
    }
}
