package com.ht.adsdk.core.api.enums;

public enum ParamPosition {
    BODY
}
