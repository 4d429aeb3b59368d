package com.seldenix.ssp.ad.core.monitor;

/**
 * The events the SDK reports to an ad's monitor (tracking) addresses.
 */
public enum AdMonitorEnum {
    LE_SHOW,
    LE_SHOW_FAILURE,
    LE_CLICK,
    LE_CLOSE,
    LE_BIDDING_WIN,
    LE_BIDDING_LOSE,
    LE_REWARD,
    LE_VIDEO_SKIP
}
