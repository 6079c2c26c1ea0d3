/*
 * Holds settings for crash and session collection: an enable switch, crash and session endpoint
 * URLs, a size limit, a sample rate and a debug flag, with defaults set at construction. All
 * instance fields are public and mutable, while reportSink is static and so shared by every
 * instance.
 */
package apm.config;

import common.DialogMarker;

/** APM 配置 */
public class ApmConfig {

    public static DialogMarker reportSink;

    public boolean enabled = true;
    public String crashUrl = "https://apmlog.snssdk.com/apm/collect/crash/";
    public String sessionUrl = "https://apmplus.volces.com/monitor/collect/c/session";
    public int maxSize = 512;
    public int sampleRate = 1;
    public boolean debugMode = false;
    public boolean sessionEnabled = false;

    public boolean getSessionEnabled() {
        return sessionEnabled;
    }

    public String getSessionUrl() {
        return sessionUrl;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getCrashUrl() {
        return crashUrl;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
