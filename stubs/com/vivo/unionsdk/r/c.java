// Stand-in for the vivo union SDK's reply parser.
package com.vivo.unionsdk.r;

import org.json.JSONObject;

public interface c {
    h parseData(JSONObject json);
}
