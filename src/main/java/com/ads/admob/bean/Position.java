package com.ads.admob.bean;

import android.app.Activity;

import com.ads.admob.enums.SdkEnum;

import java.util.Vector;

import ads.init.LoadDispatcher;
import ads.model.AdRequest;
import ads.model.BidInfo;

/**
 * One ad network's position in the aggregator: loaded in a bidding (then shown if it wins) or in
 * a waterfall.
 */
public abstract class Position {
    /** The network's type code (SdkEnum). */
    public int sdkType;

    public abstract void setBidEcpm(int ecpm, int sdkEcpm, SdkEnum sdkType);

    /** 1 loaded, 2 shown, -1 failed (see getBiddingFailMsg). */
    public abstract int getBiddingState();

    public abstract String getBiddingFailMsg();

    public abstract SdkEnum getBiddingSdkEnum();

    public abstract int getBiddingPrice();

    public abstract void biddingShow(Activity activity);

    public abstract void biddingLoad(AdRequest request, BidInfo bidInfo);

    public abstract void load(AdRequest request, LoadDispatcher.LoadListener listener, Vector<Integer> candidates);
}
