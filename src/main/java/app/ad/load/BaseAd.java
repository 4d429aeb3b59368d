/*
 * Shared base for the ad wrappers. Each instance registers itself in AdRegistry under its
 * session's request id and becomes the session's download listener. It creates the render view,
 * then places it in a container on the main thread before the session binds and shows it.
 * refreshView rebinds session data to the view and adds video binding only after markVisible.
 * Subclasses supply failure reporting and the format-specific callbacks.
 */
package app.ad.load;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ad.session.AdViewBinder;
import ad.session.DownloadProgressListener;

import app.template.AdViewHolder;

import info.AdInfo;

import com.seldenix.ssp.ad.api.n.SABaseAd;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.core.base.type.AdInteractionType;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;
import com.seldenix.ssp.ad.core.internal.ExecutorManager;
import com.seldenix.ssp.ad.event.AdnTypeEnum;
import com.seldenix.ssp.ad.event.CurrencyEnum;
import com.seldenix.ssp.ad.event.LoseReasonEnum;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Base class of all ad proxies. Holds the [ad.session.BaseAd] session, renders the
 * ad's view into containers and exposes the {@link SABaseAd} info surface.
 * Subclasses provide the format-specific behaviour.
 */
public abstract class BaseAd implements SABaseAd, DownloadProgressListener {

    /** The underlying ad session. */
    public final ad.session.BaseAd adSession;

    /**
     * Null until createAdView succeeds; subclasses check it before showing.
     */
    public AdViewHolder adView;
    public final SAScene scene;

    /**
     * Set by markVisible when the session reports ready; it gates video binding in refreshView.
     */
    public boolean visible;
    public final AdInfo adInfo;

    public BaseAd(ad.session.BaseAd adSession, SAScene adConfig) {
        this.adSession = adSession;
        this.scene = adConfig;
        this.adInfo = new AdInfo(adSession.imageUrls);

        // Only a weak reference is stored, so the registry does not keep the wrapper alive.
        AdRegistry.getInstance().adsByKey.put(adSession.requestId, new WeakReference<>(this));
        adSession.downloadListener = this;
    }

    @Override
    public void onDownloadProgress(DownloadStatus status, int progress, long currentSize, long totalSize) {
    }

    public final void createAdView(Context context, int width, int height) {
        adView = adSession.createRenderView(context, width, height);

        // A new view marks the session WILL_SHOW, which isReady and the subclasses' onAdShown
        // test; a session already SHOWING keeps its status.
        if (adView != null && adSession.status != AdStatus.SHOWING) {
            adSession.status = AdStatus.WILL_SHOW;
        }
    }

    private void attachToContainer(final ViewGroup container, final Activity activity) {
        View hostView = adView.getHostView();
        // An Android view can have only one parent, so it is detached from any previous container
        // before being added.
        if (hostView != null && hostView.getParent() instanceof ViewGroup) {
            ((ViewGroup) hostView.getParent()).removeView(hostView);
        }

        container.addView(hostView);

        refreshView();

        // Posted so bindAndShow runs after the view has been added and the current main-loop task
        // has finished.
        container.post(() -> bindActivity(activity));
    }

    private void bindActivity(Activity activity) {
        adSession.bindAndShow(activity, adView, false);
    }

    /**
     * Attaches the ad view to the container through the executor. Subclasses
     * that check state first (e.g. interstitial) override this.
     */
    public void showInContainer(final ViewGroup container, final Activity activity) {
        ExecutorManager.getInstance().runOnMain(() -> attachToContainer(container, activity));
    }

    public final void refreshView() {
        if (adView != null) {
            AdViewBinder.bindAll(adView, adSession);
            switch (adSession.adType) {
                case SPLASH:
                    // Swipe-style splash ads hide the call-to-action view.
                    if (adSession.interactionType == AdInteractionType.SWIPE && adView.getCtaView() != null) {
                        adView.getCtaView().setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            // The mute state follows the scene setting on every refresh.
            adView.setMuteSelected(scene.isVideoMuted());
            if (visible) {
                AdViewBinder.bindVideoAd(adView, adSession);
            }
        }
    }

    @Override
    public boolean isReady() {
        if (adSession == null) {
            return false;
        }
        // True only between a successful createAdView and the first show.
        return adSession.status == AdStatus.WILL_SHOW;
    }

    @Override
    public String getEcpm() {
        return adSession.adData.getEcpm();
    }

    public final void markVisible() {
        visible = true;
        refreshView();
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void notifyBiddingWin(float price, CurrencyEnum currency, AdnTypeEnum adnType, HashMap ext) {
        if (adSession == null) {
            return;
        }
        // A null currency defaults to CNY and a null network type to OTHER_ADN; the price is sent
        // as text, e.g. 1.5f becomes "1.5".
        CurrencyEnum resolvedCurrency = (currency == null) ? CurrencyEnum.CNY : currency;
        AdnTypeEnum resolvedAdnType = (adnType == null) ? AdnTypeEnum.OTHER_ADN : adnType;
        adSession.reportBidding(true, String.valueOf(price), resolvedCurrency, resolvedAdnType, "");
    }

    @Override
    public void notifyBiddingLose(float price, CurrencyEnum currency, AdnTypeEnum adnType, LoseReasonEnum loseReason, HashMap ext) {
        if (adSession == null) {
            return;
        }

        CurrencyEnum resolvedCurrency = (currency == null) ? CurrencyEnum.CNY : currency;
        AdnTypeEnum resolvedAdnType = (adnType == null) ? AdnTypeEnum.OTHER_ADN : adnType;
        // The lose reason is sent by its enum name, or as an empty string when it is absent.
        adSession.reportBidding(false, String.valueOf(price), resolvedCurrency, resolvedAdnType, loseReason == null ? "" : loseReason.name());
    }

    public abstract void reportShowFailure(int code, String msg);

}
