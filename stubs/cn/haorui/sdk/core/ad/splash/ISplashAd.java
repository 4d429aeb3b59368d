// Stand-in for another ad network's SDK (cn.haorui.sdk.core.ad.splash), which can't be had: a
// loaded splash ad.
package cn.haorui.sdk.core.ad.splash;

import android.view.ViewGroup;

public interface ISplashAd {
    /** The ad's eCPM level (cents); -1 for none. */
    double getECPMLevel();

    void showAd(ViewGroup container);
}
