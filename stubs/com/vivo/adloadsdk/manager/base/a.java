// Stand-in for the vivo plug-in host's downloader interface, implemented by the app.
package com.vivo.adloadsdk.manager.base;

import android.content.Context;

import com.vivo.adloadsdk.manager.check.b;
import com.vivo.adloadsdk.manager.check.c;
import com.vivo.adloadsdk.manager.entity.f;

import java.io.File;

public interface a {
    void a(f request);

    /** Asks for an update of the plug-in type; the answer goes to callback. */
    void a(int type, c callback);

    /** Downloads the plug-in to f.j; the result goes to listener. */
    File a(Context context, f plugin, b listener);
}
