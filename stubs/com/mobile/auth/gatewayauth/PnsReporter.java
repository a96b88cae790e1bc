package com.mobile.auth.gatewayauth;

/** Stand-in for Aliyun one-click login's log reporter. */
public class PnsReporter {
    boolean loggerEnabled;

    public void setLoggerEnable(boolean enable) {
        // Only stored; the real reporter turns SDK logging on.
        loggerEnabled = enable;
    }
}
