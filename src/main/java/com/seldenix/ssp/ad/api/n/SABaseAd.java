/*
 * The base that each ad format interface extends. It reports whether the ad is ready, its eCPM as
 * a string and its AdInfo. It takes the outcome of a bidding auction, and destroy releases the ad.
 */
package com.seldenix.ssp.ad.api.n;

import com.seldenix.ssp.ad.event.AdnTypeEnum;
import com.seldenix.ssp.ad.event.CurrencyEnum;
import com.seldenix.ssp.ad.event.LoseReasonEnum;

import java.util.HashMap;

import info.AdInfo;

/**
 * What every loaded ad offers.
 */
public interface SABaseAd {
    boolean isReady();

    String getEcpm();

    AdInfo getAdInfo();

    void notifyBiddingWin(float price, CurrencyEnum currency, AdnTypeEnum adnType, HashMap ext);

    /**
     * A loss notice carries the same price, currency, network and extras as a win, plus the
     * LoseReasonEnum.
     */
    void notifyBiddingLose(float price, CurrencyEnum currency, AdnTypeEnum adnType, LoseReasonEnum loseReason, HashMap ext);

    void destroy();
}
