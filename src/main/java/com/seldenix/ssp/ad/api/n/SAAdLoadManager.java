package com.seldenix.ssp.ad.api.n;

/**
 * Loads each ad format; the listener hears the ad object, or a code and message.
 */
public interface SAAdLoadManager {
    void loadBannerAd(SAScene scene, LoadListener loadListener);

    void loadExpressFeedAd(SAScene scene, LoadListener loadListener);

    void loadInterstitialAd(SAScene scene, LoadListener loadListener);

    void loadNativeFeedAdData(SAScene scene, LoadListener loadListener);

    void loadRewardAd(SAScene scene, LoadListener loadListener);

    void loadSplashAd(SAScene scene, LoadListener loadListener);

    interface LoadListener<T> {
        void onSuccess(T ad);

        void onFailure(int code, String message);
    }
}
