package com.ht.adsdk.core.api.enums;

public enum HttpMethod {
    GET("GET"), POST_FORM("POST");

    private final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
