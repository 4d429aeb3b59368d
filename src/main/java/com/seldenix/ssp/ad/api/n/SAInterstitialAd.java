/*
 * An interstitial is shown from an Activity the host passes in. The listener set here hears show,
 * click, dismiss, and errors as a code and message.
 */
package com.seldenix.ssp.ad.api.n;

import android.app.Activity;

public interface SAInterstitialAd extends SABaseAd {
    void setInterstitialAdInteractionListener(InteractionListener listener);

    void showInterstitialAdInActivity(Activity activity);

    interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismiss();

        void onAdError(int code, String message);
    }
}
