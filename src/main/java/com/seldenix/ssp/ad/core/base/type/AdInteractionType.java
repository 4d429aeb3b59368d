package com.seldenix.ssp.ad.core.base.type;

/**
 * How the ad asks to be interacted with.
 */
public enum AdInteractionType {
    NONE, SWIPE, SHAKE_NORMAL, SHAKE_STYLE2
}
