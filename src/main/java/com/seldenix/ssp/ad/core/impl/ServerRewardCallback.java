/*
 * Completes the server-verified reward path for RewardAd. Success and failure both report the
 * reward as effective and then grant it on the main thread. Success reports verifyWithServer true,
 * while failure reports an empty map plus an error record with the code and message. The user
 * therefore gets the reward whatever the server answers.
 */
package com.seldenix.ssp.ad.core.impl;


import app.callback.RequestCallback;

import com.seldenix.ssp.ad.core.internal.ExecutorManager;
import com.seldenix.ssp.ad.core.log.SDKLogStage;

import report.ErrorInfo;
import report.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

public final class ServerRewardCallback implements RequestCallback {

    public final RewardAd rewardAd;

    public ServerRewardCallback(RewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    @Override
    public final void onSuccess(Object responseObj) {
        Map<Object, Object> extraInfo = new HashMap<>();
        extraInfo.put("verifyWithServer", true);
        rewardAd.adSession.reportRewardEffective(extraInfo);
        // Setting the status, updating the text and calling the listener run on the main thread,
        // since they touch views.
        ExecutorManager.getInstance().runOnMain(ServerRewardCallback.this::grantReward);
    }

    @Override
    public final void onFailure(int errorCode, String errMsg) {
        // A failed request still reports the reward and still grants it below.
        rewardAd.adSession.reportRewardEffective(new HashMap<>());
        Map<String, String> errorParams = new HashMap<>();
        errorParams.put("sdkecode", String.valueOf(errorCode));
        errorParams.put("errmsg", errMsg);
        ErrorInfo errorInfo = new ErrorInfo(SDKLogStage.YTAdAdServerRewardResponseFailureStage, rewardAd.adSession.requestId, rewardAd.adSession.getTrackParams(), rewardAd.adSession.getExtraParams(), errorParams);
        ErrorReporter.getInstance().report(errorInfo);

        ExecutorManager.getInstance().runOnMain(ServerRewardCallback.this::grantReward);
    }

    /**
     * Mirrors the local grant in RewardAd.onProgress: set DID_EFFECTED, refresh the text, notify
     * the listener with a null argument.
     */
    private void grantReward() {
        RewardAd.setStatus(rewardAd, RewardAd.RewardStatus.DID_EFFECTED);
        RewardAd.refreshTimeText(rewardAd);
        if (RewardAd.getInteractionListener(rewardAd) != null) {
            RewardAd.getInteractionListener(rewardAd).onAdRewardVerify(null);
        }
    }

}
