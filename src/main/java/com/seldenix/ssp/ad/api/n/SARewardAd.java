/*
 * A reward ad is shown from an Activity the host passes in. Its listener hears show, click, close
 * and errors, and onAdRewardVerify reports the reward with an extra map.
 */
package com.seldenix.ssp.ad.api.n;

import android.app.Activity;

import java.util.Map;

public interface SARewardAd extends SABaseAd {
    void setRewardAdInteractionListener(InteractionListener listener);

    void showRewardAdInActivity(Activity activity);

    interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdError(int code, String message);

        void onAdRewardVerify(Map<String, Object> extra);
    }
}
