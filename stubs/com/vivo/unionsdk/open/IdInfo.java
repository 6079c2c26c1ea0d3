// Stand-in for the vivo union SDK's device id holder.
package com.vivo.unionsdk.open;

public interface IdInfo {
    String getVaid();
}
