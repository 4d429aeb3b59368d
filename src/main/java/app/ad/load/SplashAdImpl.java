/*
 * Wraps one splash ad session shown in a caller's container. It rejects a null container, a failed
 * load or a failed render, and it reuses a view already rendered at load. Otherwise it renders at
 * the container's size once the container has been laid out. Video progress updates showTime and
 * closes the ad at five seconds. Clicks, video clicks and exposure stamp clickTime, and the next
 * onAdShown closes the ad according to the click-follow setting and clears the stamp. Time-over,
 * close and skip each report the close, destroy the session and notify the listener.
 */
package app.ad.load;

import android.app.Activity;
import android.view.ViewGroup;

import ad.session.AdVideoCallback;
import ad.session.AdViewBinder;

import app.log.Logger;

import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.api.n.SASplashAd;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.base.type.AdType;
import com.seldenix.ssp.ad.core.log.SDKLogStage;
import com.seldenix.ssp.ad.core.monitor.AdMonitorEnum;

import report.ErrorInfo;
import report.ErrorReporter;

import monitor.MonitorParams;
import monitor.MonitorReporter;

import app.util.DisplayUtils;

/**
 * Splash ad proxy. Tracks click and display times, closes the ad according to the
 * click-follow setting and mirrors show, click, skip and time-over events to the
 * interaction listener.
 */
public final class SplashAdImpl extends BaseAd implements SASplashAd, AdVideoCallback {

    public boolean loadFailed;
    public InteractionListener interactionListener;

    /**
     * Wall-clock ms of the last click, video click or exposure; 0 means none is pending.
     */
    public long clickTime = 0;
    /**
     * Latest playback position in ms, taken from onProgress.
     */
    public long showTime = 0;
    /**
     * Fixed 5000 ms limit used both by the progress close and by the click-follow check.
     */
    public final long timeoutMillis = 5 * 1000L;

    public SplashAdImpl(ad.session.BaseAd adSession, SAScene scene) {
        super(adSession, scene);
        adSession.adListener = this;
    }

    @Override
    public void setSplashAdInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void markLoadFailed(int errorCode, String errorMsg) {
        loadFailed = true;
    }

    /** Shows the ad in the container without any state checks. */
    @Override
    public void showSplashAdInContainer(ViewGroup container) {
        // Delegates with a null activity, so the same checks in the two-argument overload apply.
        showSplashAdInContainer(container, null);
    }

    /** Checks the state, renders the ad if needed and shows it in the container. */
    @Override
    public void showSplashAdInContainer(final ViewGroup container, final Activity activity) {
        if (container == null) {
            if (interactionListener != null) {
                // A null container is reported with code 0 directly to the listener, bypassing the
                // session's failure report.
                interactionListener.onShowFailure(0, "container is null!");
            }
            return;
        }

        if (loadFailed) {
            if (interactionListener != null) {
                // Like the null-container case, a load failure skips adSession.reportShowFailure.
                interactionListener.onShowFailure(8198, "素材加载失败");
            }
            return;
        }

        if (adSession.status == AdStatus.RENDER_FAIL) {
            reportShowFailure(8198, "渲染失败，请检查网络状态。");
            return;
        }

        // When the load already rendered the view, rendering is skipped and that view is
        // attached.
        if (adSession.status == AdStatus.WILL_SHOW && adView != null) {
            showInContainer(container, activity);
            return;
        }

        final Runnable renderRunnable = () -> renderInContainer(container, activity);

        // Defer until the container is laid out so density-based sizing is correct.
        if (container.getWidth() <= 0 || container.getHeight() <= 0) {
            container.post(renderRunnable);
        } else {
            renderRunnable.run();
        }
    }

    public void renderInContainer(ViewGroup container, Activity activity) {
        // The ad is rendered at the container's pixel size converted to dp.
        createAdView(container.getContext(), DisplayUtils.pxToDp(container.getContext(), container.getWidth()),
                DisplayUtils.pxToDp(container.getContext(), container.getHeight()));
        if (adView == null) {
            reportShowFailure(8194, "渲染失败。");
            return;
        }
        showInContainer(container, activity);
    }

    /** Progress tick — closes the splash once the display time is reached. */
    @Override
    public void onProgress(long currentTimeMillis) {
        showTime = currentTimeMillis;

        // A tick at 5000 ms or later closes the ad and reports onAdTimeOver.
        if (currentTimeMillis >= timeoutMillis) {
            closeAd();
        }
    }

    private void closeAd() {
        // Skips when the session is already DESTROYED, so this path does not report the close and
        // time-over twice.
        if (adSession.status == AdStatus.DESTROYED) {
            return;
        }
        adSession.reportClosed();
        destroy();

        if (interactionListener != null) {
            interactionListener.onAdTimeOver();
        }
    }

    @Override
    public void onAdShown() {
        if (adSession.status == AdStatus.WILL_SHOW) {
            adSession.status = AdStatus.SHOWING;
            if (interactionListener != null) {
                interactionListener.onAdShow();
            }
            adSession.reportShowSuccess();
        }

        Logger.debug("SplashAd", "onAdShow: " + adSession.adData.getSplashClickFollow());

        // After a click or hide, close the ad according to the click-follow setting.
        if (clickTime > 0) {
            Logger.debug("SplashAd", "onAdClick follow clickOrHideTime:" + clickTime + " showTime:" + showTime + " splashClickFollow:" + adSession.adData.getSplashClickFollow());
            // Mode 0 closes once the time since the click covers what was left of the 5000 ms.
            // With showTime 2000, a show 3500 ms after the click closes (3500 >= 3000), while one
            // 2000 ms after does not. Mode 2 closes at once, and other values leave the ad open.
            if (adSession.adData.getSplashClickFollow() == 0) {
                if (System.currentTimeMillis() - clickTime >= timeoutMillis - showTime) {
                    closeAd();
                }
            } else if (adSession.adData.getSplashClickFollow() == 2) {
                closeAd();
            }
            // The stamp is cleared whatever the mode, so each stamp is handled by one show
            // callback.
            clickTime = 0;
        }
    }

    @Override
    public void onAdClicked() {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        clickTime = System.currentTimeMillis();
    }

    @Override
    public void onVideoClicked() {
        clickTime = System.currentTimeMillis();
    }

    @Override
    public void onAdExposed() {
        clickTime = System.currentTimeMillis();
    }

    @Override
    public void onAdClosed() {
        closeAd();
    }

    @Override
    public void reportShowFailure(int code, String msg) {
        adSession.reportShowFailure(code, msg);
        if (interactionListener != null) {
            interactionListener.onShowFailure(code, msg);
        }
    }

    @Override
    public void onReady() {
        markVisible();
    }

    @Override
    public void skip() {
        // After a time-over the ad is closed already.
        if (adSession.status == AdStatus.DESTROYED) {
            return;
        }
        AdType adType = adSession.adType;
        if (adType == AdType.SPLASH) {
            // Only the SPLASH ad type reports the skip to the error and monitor reporters; other
            // types are just logged.
            ErrorInfo errorInfo = new ErrorInfo(SDKLogStage.YTAdAdSkipAdStage, adSession.requestId, adSession.getTrackParams(), adSession.getExtraParams(), null);
            ErrorReporter.getInstance().report(errorInfo);
            MonitorReporter.getInstance().report(AdMonitorEnum.LE_VIDEO_SKIP, adSession.eventTracker, null, new MonitorParams(adSession.requestId, adSession.getTrackParams(), adSession.getExtraParams()));
        } else {
            Logger.debug("BaseAd", "reportAdSkip: adType is not SPLASH");
        }

        // The close report, the teardown and onAdSkip follow for every ad type.
        adSession.reportClosed();
        destroy();

        if (interactionListener != null) {
            interactionListener.onAdSkip();
        }
    }

    @Override
    public void destroy() {
        AdViewBinder.onDestroyView(adView);
        adSession.destroy();
    }
}
