package com.seldenix.ssp.ad.bean;

/**
 * One SDK-side click setting (Gson).
 */
public class Click {
    /** Seconds. */
    public float countdown;
    public Float shakeThreshold;
    /** The tap regions, a JSON array. */
    public String regionsJson;

    public float getCountdown() {
        return countdown;
    }

    public Float getShakeThreshold() {
        return shakeThreshold;
    }

    public String getRegionsJson() {
        return regionsJson;
    }
}
