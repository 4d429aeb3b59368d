package com.seldenix.ssp.ad.core.base.type;

/**
 * Where an ad is in its life.
 */
public enum AdStatus {
    NONE, WILL_SHOW, SHOWING, RENDER_FAIL, DESTROYED
}
