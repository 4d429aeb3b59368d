package com.seldenix.ssp.ad.core.base.type;

/**
 * The ad formats.
 */
public enum AdType {
    BANNER, NATIVE, NATIVE_SELF_RENDER, INTERSTITIAL, REWARD, SPLASH
}
