// Stand-in for the vivo plug-in host's plug-in application context.
package com.vivo.adloadsdk.activity;

import android.content.Context;
import android.content.ContextWrapper;

public class PluginApplication extends ContextWrapper {
    public PluginApplication(Context base) {
        super(base);
    }
}
