package com.ht.adsdk.core.api.model;

import com.ht.adsdk.core.api.enums.HttpMethod;
import com.ht.adsdk.core.api.enums.ParamPosition;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the HT API: method, path, form body params and headers.
 */
public class ApiRequest {
    private final HttpMethod method;
    private final String path;
    private final Map<String, String> formParams = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public ApiRequest(HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    /** BODY is the only position: the param goes into the form body. */
    public void addParam(String name, String value, ParamPosition position, boolean required) {
        formParams.put(name, value);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getFormParams() {
        return formParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
