/*
 * Wraps one interstitial ad session, shown either by launching a full-screen ad activity keyed by
 * the session's request id or by placing the view in a caller's container. Showing in a container
 * sets a maximum show time on the click tracker and remembers the activity so dismiss can finish
 * it. Video progress dismisses the ad once the configured delay is reached. onAdShown dismisses it
 * after an exposure and a click when the landing settings call for it. Close, skip and these paths
 * share dismiss, which finishes the activity, reports the close, destroys the session and notifies
 * the listener.
 */
package app.ad.load;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import ad.session.AdVideoCallback;
import ad.session.AdViewBinder;

import util.ActivityRecorder;

import com.seldenix.ssp.ad.api.n.SAInterstitialAd;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.impl.AdActivity;
import com.seldenix.ssp.ad.core.impl.AdLandscapeActivity;
import com.seldenix.ssp.ad.core.impl.AdOreoActivity;
import com.seldenix.ssp.ad.core.impl.AdOreoLandscapeActivity;
import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;
import com.seldenix.ssp.ad.core.internal.DebugLogger;

/**
 * Interstitial ad proxy. Opens the ad activity, dismisses the ad after the
 * configured delay or a followed click, and mirrors events to an
 * {@link InteractionListener}.
 */
public final class InterstitialAdImpl extends BaseAd implements SAInterstitialAd, AdVideoCallback {

    public InteractionListener listener;
    public boolean loadFailed;
    /**
     * The activity passed to showInContainer; dismiss finishes it.
     */
    public Activity activity;

    /**
     * exposed and clicked together let onAdShown decide whether to dismiss after a click.
     */
    public boolean exposed;
    public boolean clicked;

    public InterstitialAdImpl(ad.session.BaseAd adSession, SAScene adConfig) {
        super(adSession, adConfig);
        adSession.adListener = this;
    }

    @Override
    public void setInterstitialAdInteractionListener(InteractionListener interactionListener) {
        this.listener = interactionListener;
    }

    @Override
    public void markLoadFailed(int errorCode, String errorMsg) {
        loadFailed = true;
    }

    @Override
    public void showInterstitialAdInActivity(Activity atyCtx) {

        // A missing or finishing activity is replaced by the tracker's current context when that
        // context is an Activity.
        if (atyCtx == null || atyCtx.isFinishing()) {
            Context context = ActivityDurationTracker.getInstance().getContext();
            if (context instanceof Activity) {
                atyCtx = (Activity) context;
            }
        }

        // 最终兜底校验
        if (atyCtx == null || atyCtx.isFinishing()) {
            reportShowFailure(8198, "渲染失败，请检查Activity状态。");
            DebugLogger.logError(adSession.requestId, scene.getPosId(), 8198, "渲染失败，请检查Activity状态。");
            return;
        }

        Class aty;
        // Build.VERSION_CODES.O is API 26, and only that exact level uses the Oreo classes; a
        // landscape ad switches to the landscape variant, e.g. API 26 in landscape gives
        // AdOreoLandscapeActivity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            aty = AdOreoActivity.class;
        } else {
            aty = AdActivity.class;
        }
        if (adSession.adData.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                aty = AdOreoLandscapeActivity.class;
            } else {
                aty = AdLandscapeActivity.class;
            }
        }

        Intent intent = new Intent(atyCtx, aty);
        // The extra carries the request id, the same key the wrapper is registered under in
        // AdRegistry.
        intent.putExtra("uuid", adSession.requestId);
        atyCtx.startActivity(intent);

        // Passing 0 for both animations opens the ad activity without a transition.
        atyCtx.overridePendingTransition(0, 0);
    }

    /** Shows in the container, records the activity and schedules the tracker from the display config. */
    @Override
    public void showInContainer(final ViewGroup container, final Activity activity) {
        if (adSession.status == AdStatus.RENDER_FAIL) {
            reportShowFailure(8198, "渲染失败，请检查网络状态。");
            return;
        }

        // Unlike the render-failure case, a load failure is reported only when a listener is set.
        if (loadFailed) {
            if (listener != null) {
                reportShowFailure(8198, "素材加载失败");
            }
            return;
        }

        super.showInContainer(container, activity);
        this.activity = activity;

        long delay = 0;
        // A positive delaySeconds takes priority and is scaled to ms, e.g. 5 gives 5000; only
        // without it is the visibility ratio used, e.g. 0.8 gives 800 ms.
        if (adSession.adData.getDisplayConfig() != null && adSession.adData.getDisplayConfig().getDelaySeconds() > 0) {
            delay = adSession.adData.getDisplayConfig().getDelaySeconds() * 1000L;
        }
        if (delay > 0) {
            adSession.clickTracker.setMaxShowTime(delay);
        } else {
            if (adSession.adData.getDisplayConfig() != null) {
                if (adSession.adData.getDisplayConfig().getVisibility() != null) {
                    if (adSession.adData.getDisplayConfig().getVisibility().getRatio() > 0) {
                        delay = (long) (adSession.adData.getDisplayConfig().getVisibility().getRatio() * 1000);
                        adSession.clickTracker.setMaxShowTime(delay);
                    }
                }
            }
        }
    }

    @Override
    public void reportShowFailure(int code, String msg) {
        // The failure goes to the session, then to ActivityRecorder, then to the listener as
        // onAdError.
        adSession.reportShowFailure(code, msg);
        ActivityRecorder.getInstance().send("ActivityDes");
        InteractionListener listener = this.listener;
        if (listener != null) {
            listener.onAdError(code, msg);
        }
    }

    @Override
    public void onReady() {
        markVisible();
    }

    @Override
    public void onVideoClicked() {

    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClick();
            // clicked is recorded only when a listener is set, so without one a click never leads
            // to a dismiss in onAdShown.
            clicked = true;
        }
    }

    @Override
    public void onAdShown() {
        // WILL_SHOW moves to SHOWING only once, so onAdShow and the show report fire once per
        // render.
        if (adSession.status == AdStatus.WILL_SHOW) {
            adSession.status = AdStatus.SHOWING;
            if (listener != null) {
                listener.onAdShow();
            }
            adSession.reportShowSuccess();
        }

        // After an exposure and a click, only display type 1 with link type 2 can dismiss. With a
        // landing url the ad closes at once unless the shared landingOpened flag is set. If the
        // flag is set, it closes only while loadInFlight is set or the download url ends in .apk,
        // and without a landing url that last rule applies directly.
        if (exposed && clicked) {
            if (adSession.adData.getDisplayConfig() != null && adSession.adData.getDisplayConfig().getType() == 1) {
                if (adSession.adData.getLandingInfo().getLinkType() == 2) {
                    if (!TextUtils.isEmpty(adSession.adData.getLandingInfo().getLandingUrl())) {
                        if (ad.session.BaseAd.landingOpened) {
                            if (ad.session.BaseAd.loadInFlight || adSession.adData.getLandingInfo().getDownloadUrl().endsWith(".apk")) {
                                dismiss();
                            }
                        } else {
                            dismiss();
                        }
                    } else {
                        if (ad.session.BaseAd.loadInFlight || adSession.adData.getLandingInfo().getDownloadUrl().endsWith(".apk")) {
                            dismiss();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAdClosed() {
        dismiss();
    }

    @Override
    public void skip() {
        dismiss();
    }

    private void dismiss() {
        // A session already DESTROYED skips the close, so this path does not repeat the activity
        // finish, the close report or onAdDismiss.
        if (adSession.status == AdStatus.DESTROYED) {
            return;
        }
        if (activity != null) {
            activity.finish();
        }
        adSession.reportClosed();
        destroy();

        InteractionListener listener = this.listener;
        if (listener != null) {
            listener.onAdDismiss();
        }
    }

    @Override
    public void onProgress(long currentTimeMillis) {
        long delay = 0;
        if (adSession.adData.getDisplayConfig() != null && adSession.adData.getDisplayConfig().getDelaySeconds() > 0) {
            delay = adSession.adData.getDisplayConfig().getDelaySeconds() * 1000L;
        }
        // With delaySeconds 5, the first tick at or after 5000 ms sets closeDestroy on the session
        // and dismisses.
        if (delay > 0 && currentTimeMillis >= delay) {
            adSession.closeDestroy = true;
            dismiss();
        }
        // Portrait ads show the fallback view on every tick at or past 3000 ms, whether or not the
        // check above dismissed.
        if (adSession.adData.getOrientation() != Configuration.ORIENTATION_LANDSCAPE && currentTimeMillis >= 3000) {
            AdViewBinder.showFallbackView(adView);
        }
    }

    @Override
    public void destroy() {
        // The view is torn down before the session is destroyed.
        AdViewBinder.onDestroyView(adView);
        adSession.destroy();
    }

    @Override
    public void onAdExposed() {
        exposed = true;
    }

}
