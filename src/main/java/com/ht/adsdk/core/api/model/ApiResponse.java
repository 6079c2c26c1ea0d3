package com.ht.adsdk.core.api.model;

public class ApiResponse {
    private final int code;
    private final String message;
    private final byte[] body;

    public ApiResponse(int code, String message, byte[] body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public byte[] getBody() {
        return body;
    }
}
