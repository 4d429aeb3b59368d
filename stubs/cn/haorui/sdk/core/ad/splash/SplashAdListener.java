// Stand-in for another ad network's SDK (cn.haorui.sdk.core.ad.splash), which can't be had: what
// a splash load reports.
package cn.haorui.sdk.core.ad.splash;

public interface SplashAdListener {
    void onSplashAdSuccess(ISplashAd splashAd);

    void onAdFailed(int errorCode, String errorMsg);

    void onAdCompleted();

    void onAdDismissed();

    void onAdClick();

    void onAdShowSuccess();
}
