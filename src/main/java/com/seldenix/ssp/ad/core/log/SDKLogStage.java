/*
 * Names the stages the SDK reports to its log server. The constants carry no fields or methods, so
 * only their names and order (which sets ordinal()) mean anything.
 */
package com.seldenix.ssp.ad.core.log;

/**
 * The stages the SDK reports to its log server.
 */
public enum SDKLogStage {
    YTAdSDKInitStage,
    YTAdSDKInitSuccessStage,
    YTAdSDKInitFailureStage,
    YTAdSDKInitRequestConfigStage,
    YTAdSDKInitRequestConfigTimeoutStage,
    YTAdSDKInitRequestConfigFailureStage,
    YTAdSDKErrorStage,
    YTAdApplicationExitStage,
    YTAdAdServerRewardRequestStage,
    YTAdAdServerRewardResponseFailureStage,
    YTAdAdRewardGiveUpStage,
    YTAdAdSkipAdStage
}
