package com.ht.adsdk.core.api;

/**
 * Result of an HT API call: the body's data as JSON text, or a failure message.
 */
public interface HTApiCallback {
    void onSuccess(String data);

    void onFail(String msg);
}
