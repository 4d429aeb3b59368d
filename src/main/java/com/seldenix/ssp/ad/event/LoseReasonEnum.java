package com.seldenix.ssp.ad.event;

/**
 * Why a bidding was lost.
 */
public enum LoseReasonEnum {
    LOW_PRICE, TIME_OUT, NO_AD, OTHER
}
