package com.ht.adsdk.core.api.model;

/**
 * Called on the HTTP client's thread.
 */
public interface ApiCallback {
    void onFailure(ApiRequest request, Exception e);

    void onResponse(ApiRequest request, ApiResponse response);
}
