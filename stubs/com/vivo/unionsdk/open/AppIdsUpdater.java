// Stand-in for the vivo union SDK's device id listener.
package com.vivo.unionsdk.open;

public interface AppIdsUpdater {
    void OnIdsAvalid(IdInfo idInfo);
}
