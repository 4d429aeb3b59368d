package com.seldenix.ssp.ad.bean;

/**
 * The SDK-side clicks an ad allows (Gson).
 */
public class Interaction {
    public Click countdownClick;
    public Click checkedClick;

    public Click getCountdownClick() {
        return countdownClick;
    }

    public Click getCheckedClick() {
        return checkedClick;
    }
}
