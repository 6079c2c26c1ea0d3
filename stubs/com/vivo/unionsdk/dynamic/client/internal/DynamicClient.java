// Stand-in for the vivo union SDK's dynamic part: the stand-in never loads one.
package com.vivo.unionsdk.dynamic.client.internal;

public final class DynamicClient {
    private static final DynamicClient INSTANCE = new DynamicClient();

    public static DynamicClient getInstance() {
        return INSTANCE;
    }

    public boolean isDynamicLoaded() {
        return false;
    }
}
