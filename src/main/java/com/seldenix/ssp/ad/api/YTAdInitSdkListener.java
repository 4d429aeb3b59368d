package com.seldenix.ssp.ad.api;

/**
 * The result of SDK init, on the main thread.
 */
public interface YTAdInitSdkListener {
    void initResult(boolean success, String message);
}
