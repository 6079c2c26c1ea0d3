package com.ht.adsdk.core.api;

/**
 * The HT API body {code, data}; code 0 is success. data keeps the JSON text of whatever the server
 * sent (object, array or string).
 */
public class HTApiResult {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
