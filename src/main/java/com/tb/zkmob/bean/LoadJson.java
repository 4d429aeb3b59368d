package com.tb.zkmob.bean;

/**
 * One position of the aggregator's config: its type ("splash", "interaction", "rewardVideo", ...)
 * and the network's ad code id.
 */
public class LoadJson {
    public String positionType;
    public String codeId;

    public LoadJson(String positionType, String codeId) {
        this.positionType = positionType;
        this.codeId = codeId;
    }

    public String getPositionType() {
        return positionType;
    }
}
