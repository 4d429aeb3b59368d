package com.tb.zkmob.enums;

/**
 * The position types of the aggregator's config.
 */
public enum PositionEnum {
    TYPE_splash,
    TYPE_interaction,
    TYPE_rewardVideo,
    TYPE_banner,
    TYPE_feed
}
