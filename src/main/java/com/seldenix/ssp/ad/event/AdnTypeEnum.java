package com.seldenix.ssp.ad.event;

/**
 * The network that won or lost a bidding.
 */
public enum AdnTypeEnum {
    OTHER_ADN, SELF
}
