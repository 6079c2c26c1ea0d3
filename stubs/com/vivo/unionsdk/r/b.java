// Stand-in for the vivo union SDK's load callback.
package com.vivo.unionsdk.r;

public interface b {
    void onDataLoadFailed(a error);

    void onDataLoadSucceeded(h entity);
}
