package com.seldenix.ssp.ad.event;

/**
 * The currency of a bidding price.
 */
public enum CurrencyEnum {
    CNY, USD
}
