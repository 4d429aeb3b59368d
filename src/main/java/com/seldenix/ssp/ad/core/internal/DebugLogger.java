/*
 * Routes SDK messages to Logger under one tag, but only while debug is on. setDebug flips that
 * switch for all callers. The logging methods check the switch first and do no string building
 * when it is off.
 */
package com.seldenix.ssp.ad.core.internal;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;

import app.log.Logger;

/**
 * Messages for the host app's developer, printed only in debug mode.
 */
public final class DebugLogger {
    public static final String TAG = "YTAdSDK";
    /**
     * volatile, so a setDebug call from one thread is seen by loggers on others.
     */
    public static volatile boolean debug;

    public static void setDebug(boolean debug) {
        DebugLogger.debug = debug;
    }

    public static void warn(String message) {
        if (debug) {
            Logger.warn(TAG, message);
        }
    }

    /**
     * params is dereferenced only when debug is on, so a null params passes silently while debug
     * is off.
     */
    public static void info(String appId, SAAllianceAdInitParams params) {
        if (debug) {
            Logger.info(TAG, "init with appId " + appId + ", userId " + params.getUserId()
                    + ", personalized " + params.isEnablePersonalized() + ", underage " + params.isEnableUnderageMode());
        }
    }

    /**
     * This overload names the request and ad position. The two-argument one below is for errors
     * with neither.
     */
    public static void logError(String requestId, String posId, int code, String message) {
        if (debug) {
            Logger.error(TAG, "ad error, requestId " + requestId + ", posId " + posId + ": " + code + ", " + message);
        }
    }

    public static void logError(int code, String message) {
        if (debug) {
            Logger.error(TAG, "ad error: " + code + ", " + message);
        }
    }
}
