/*
 * Has the same shape as the banner contract. The host sets an InteractionListener, calls render
 * and places the View from getAdView. The listener hears render, show, click and close, with
 * failures as a code and message.
 */
package com.seldenix.ssp.ad.api.n;

import android.view.View;

public interface SAExpressFeedAd extends SABaseAd {
    void setInteractionListener(InteractionListener listener);

    void render();

    View getAdView();

    interface InteractionListener {
        void onAdRenderSuccess();

        void onAdRenderFailure(int code, String message);

        void onAdShowFailure(int code, String message);

        void onAdShow();

        void onAdClick();

        void onAdClose();
    }
}
