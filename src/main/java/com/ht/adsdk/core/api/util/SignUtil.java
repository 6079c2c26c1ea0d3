package com.ht.adsdk.core.api.util;

import android.text.TextUtils;

import com.ht.adsdk.core.api.model.ApiRequest;
import com.ht.adsdk.core.config.AdConfigHolder;

import java.util.Map;
import java.util.TreeMap;

import okio.ByteString;

/**
 * X-Up-Signature: lowercase hex HMAC-SHA256, keyed with the base config's appSecret, over
 * "METHOD\npath\ntimestamp\nnonce\n" followed by the non-null params sorted by name as
 * "k1=v1&k2=v2" (values as their toString() text, unencoded). Without a secret the request goes
 * unsigned (empty signature).
 */
public class SignUtil {

    public static String genSignature(ApiRequest request, String timestamp, String nonce, Map<String, Object> params) {
        String secret = AdConfigHolder.adConfig.getAppSecretKey();
        if (TextUtils.isEmpty(secret)) {
            return "";
        }
        StringBuilder text = new StringBuilder()
                .append(request.getMethod().getValue()).append('\n')
                .append(request.getPath()).append('\n')
                .append(timestamp).append('\n')
                .append(nonce).append('\n');
        String separator = "";
        for (Map.Entry<String, Object> param : new TreeMap<>(params).entrySet()) {
            if (param.getValue() != null) {
                text.append(separator).append(param.getKey()).append('=').append(param.getValue());
                separator = "&";
            }
        }
        return ByteString.encodeUtf8(text.toString()).hmacSha256(ByteString.encodeUtf8(secret)).hex();
    }
}
