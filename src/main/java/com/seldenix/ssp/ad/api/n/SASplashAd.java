/*
 * A splash ad is shown into a container ViewGroup that the host supplies. Its listener hears show,
 * click, skip, the end of its time, and show failures as a code and message.
 */
package com.seldenix.ssp.ad.api.n;

import android.app.Activity;
import android.view.ViewGroup;

public interface SASplashAd extends SABaseAd {
    void setSplashAdInteractionListener(InteractionListener listener);

    void showSplashAdInContainer(ViewGroup container);

    /**
     * An overload that also takes the Activity hosting the container.
     */
    void showSplashAdInContainer(ViewGroup container, Activity activity);

    interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdSkip();

        void onAdTimeOver();

        void onShowFailure(int code, String message);
    }
}
