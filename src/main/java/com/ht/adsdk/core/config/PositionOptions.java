package com.ht.adsdk.core.config;

/**
 * The one pair of position names. Config strings are compared with {@code name()}.
 */
public class PositionOptions {

    public enum Vertical { TOP, CENTER, BOTTOM }

    public enum Horizontal { LEFT, CENTER, RIGHT }
}
