// Stand-in for the vivo plug-in host's event reporter, implemented by the app.
package com.vivo.adloadsdk.datareporter;

import java.util.HashMap;

public interface b {
    void a(String eventId, HashMap<String, String> params);
}
