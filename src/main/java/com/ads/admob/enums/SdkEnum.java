package com.ads.admob.enums;

/**
 * The ad networks the aggregator loads from, by their type code.
 */
public enum SdkEnum {
    UNKNOWN(0),
    CSJ(1),
    KS(2),
    SIGMOB(3),
    BEIZI(4),
    HR(5);

    public final int type;

    SdkEnum(int type) {
        this.type = type;
    }

    public static SdkEnum get(int type) {
        for (SdkEnum sdk : values()) {
            if (sdk.type == type) {
                return sdk;
            }
        }
        return UNKNOWN;
    }
}
