// Stand-in for the vivo ad SDK's null-safe init callback wrapper.
package com.vivo.mobilead.utils;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.unified.base.VivoAdError;

public class SafeVInitCallback implements VInitCallback {
    private final VInitCallback delegate;

    public SafeVInitCallback(VInitCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void suceess() {
        if (delegate != null) {
            delegate.suceess();
        }
    }

    @Override
    public void failed(VivoAdError error) {
        if (delegate != null) {
            delegate.failed(error);
        }
    }
}
