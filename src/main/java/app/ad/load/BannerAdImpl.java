/*
 * Wraps one banner ad session. render() builds the ad view on the main thread at the scene width
 * or the device width, reports success or failure to the InteractionListener, and binds the view
 * after it is posted. The session calls back into this object as its ad, video and download
 * listener, and show, click and close callbacks are passed on to the listener. After a click, or
 * when the ad has no interaction type, an ending template is laid over the video while the video
 * is in the foreground. Its download button follows download progress.
 */
package app.ad.load;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import ad.session.AdVideoCallback;
import ad.session.AdViewBinder;
import ad.session.PlaybackListener;

import app.template.AdViewHolder;
import app.template.AppConfig;

import com.seldenix.ssp.ad.api.n.SABannerAd;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.core.base.type.AdInteractionType;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;
import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;
import com.seldenix.ssp.ad.core.internal.ExecutorManager;
import com.seldenix.ssp.ad.core.internal.SDKDeviceInfoManager;
import com.seldenix.ssp.ad.core.template.TemplateEventHandler;

import report.ErrorInfo;
import report.ErrorReporter;

import engine.AdEvent;
import engine.AdEventFactory;
import engine.ResourceManager;

import app.util.DisplayUtils;

/**
 * Banner ad proxy. Renders the banner, shows the in-ad ending view over the video
 * and mirrors events to an {@link InteractionListener}.
 */
public final class BannerAdImpl extends BaseAd implements SABannerAd, AdVideoCallback, PlaybackListener {

    public InteractionListener listener;
    /**
     * Set by markLoadFailed; renderAd then reports a material failure instead of creating a view.
     */
    public boolean renderError;
    /**
     * True between onError and onPause; showEndingView acts only while it is true.
     */
    public boolean foregroundVisible;
    public boolean clicked;

    /**
     * Created together with endingView; onTemplateEvent forwards template events to it.
     */
    public TemplateEventHandler videoEndingController;
    public AdViewHolder endingView;

    public BannerAdImpl(ad.session.BaseAd adSession, SAScene adConfig) {
        super(adSession, adConfig);
        // From here on, session callbacks for show, click, close and video state arrive on this
        // object.
        adSession.adListener = this;
        adSession.videoListener = this;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void markLoadFailed(int errorCode, String errorMsg) {
        renderError = true;
    }

    @Override
    public void render() {
        // View creation and the listener callbacks run on the main thread.
        ExecutorManager.getInstance().runOnMain(this::renderAd);
    }

    private void renderAd() {

        if (adSession.status == AdStatus.RENDER_FAIL) {
            reportShowFailure(8198, "渲染失败，请检查网络状态。");
            return;
        }

        if (renderError) {
            reportShowFailure(8198, "素材加载失败");
            return;
        }

        // Width in dp is the scene's express width when positive, otherwise the device resolution
        // width passed through DisplayUtils.pxToDp; the height wraps content.
        int width;
        if (scene.getExpressViewWidth() > 0) {
            width = scene.getExpressViewWidth();
        } else {
            width = DisplayUtils.pxToDp(ActivityDurationTracker.getInstance().getContext(), SDKDeviceInfoManager.getInstance().getResolutionWidth());
        }
        createAdView(ActivityDurationTracker.getInstance().getContext(), width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // adView stays null when the session cannot build a render view, and that case is reported
        // with a different code.
        if (adView != null) {
            if (listener != null) {
                listener.onAdRenderSuccess();
            }
            // Binding is posted to the host view, so it runs on a later main-loop turn, after the
            // success callback.
            adView.getHostView().post(this::bindRenderedView);
        } else {
            reportShowFailure(8194, "渲染失败。");
        }
    }

    private void bindRenderedView() {
        refreshView();
        adSession.bindAndShow(null, adView, false);
    }

    @Override
    public void onReady() {
        markVisible();
    }

    @Override
    public void onAdShown() {
        // Only the first show after a render moves WILL_SHOW to SHOWING, so onAdShow fires once
        // per render.
        if (adSession.status == AdStatus.WILL_SHOW) {
            adSession.status = AdStatus.SHOWING;
            if (adSession.adData.getDisplayConfig() != null) {
                if (adSession.adData.getDisplayConfig().getVisibility() != null) {
                    if (adSession.adData.getDisplayConfig().getVisibility().getRatio() > 0) {
                        // The visibility ratio is scaled to milliseconds, e.g. a ratio of 1.5 sets
                        // a maximum show time of 1500 ms on the click tracker.
                        long delay = (long) (adSession.adData.getDisplayConfig().getVisibility().getRatio() * 1000);
                        adSession.clickTracker.setMaxShowTime(delay);
                    }
                }
            }
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    @Override
    public void reportShowFailure(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onAdRenderFailure(errorCode, errorMsg);
        }
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClick();
        }
        // clicked must be set before showEndingView, which needs it for ads that have an
        // interaction type.
        clicked = true;
        showEndingView();
        adSession.releaseShakeDetector();
        AdViewBinder.resetView(adView);
    }

    @Override
    public void onAdClosed() {
        InteractionListener listener = this.listener;
        if (listener != null) {
            listener.onAdClose();
        }
    }

    /** Hides the ending view and shows the mute button again. */
    @Override
    public void onPause() {
        foregroundVisible = false;

        if (endingView != null) {
            endingView.getHostView().setVisibility(View.INVISIBLE);
        }
        if (adView.getMuteButton() != null) {
            adView.getMuteButton().setVisibility(View.VISIBLE);
        }
    }

    /** Marks the video as visible and shows the ending view if due. */
    @Override
    public void onError() {
        foregroundVisible = true;
        showEndingView();
    }

    @Override
    public void skip() {

    }

    /** Forwards a template event to the ending controller. */
    private void onTemplateEvent(String event, String id, Bundle params) {
        AdEvent ev = AdEventFactory.create(event, id, params);
        videoEndingController.handleEvent(ev);
    }

    /** Shows the ending view over the video, creating it on first use. */
    private void showEndingView() {
        // Equivalent to foregroundVisible && (no interaction type || clicked).
        if ((adSession.interactionType == AdInteractionType.NONE && foregroundVisible) || (clicked && (foregroundVisible))) {
            if (adView.getMuteButton() != null) {
                adView.getMuteButton().setVisibility(View.INVISIBLE);
            }

            // Once built, the ending view is only made visible again, never rebuilt.
            if (endingView != null) {
                endingView.getHostView().setVisibility(View.VISIBLE);
                return;
            }

            String templateId = ResourceManager.getInstance().getString("", "template_native_video_ending_1", null);
            Context context = adView.getHostView().getContext();

            View videoView = adView.getVideoView();
            ViewGroup parent = (ViewGroup) videoView.getParent();
            try {
                // Sized to the video view's current pixel size converted to dp, and later added to
                // the video's parent so it sits over the video.
                endingView = AppConfig.newRenderFactory()
                        .create(templateId, context, DisplayUtils.pxToDp(context, videoView.getWidth()), DisplayUtils.pxToDp(context, videoView.getHeight()), null);
            } catch (Exception e) {
                // On failure endingView stays null, so the next qualifying call tries to build it
                // again.
                ErrorInfo errorInfo = ErrorInfo.fromException(e, "BannerVideoEnding", "template_native_video_ending_1");
                ErrorReporter.getInstance().report(errorInfo);
                e.printStackTrace();
            }
            if (endingView != null) {
                parent.addView(endingView.getHostView());

                // The controller is created only once the ending view exists, before startShow
                // registers onTemplateEvent as its event callback.
                videoEndingController = new TemplateEventHandler();
                videoEndingController.adSession = adSession;

                AdViewBinder.loadAppIcon(endingView, adSession, false);
                AdViewBinder.bindTitle(endingView, adSession, false);
                AdViewBinder.bindActionButton(endingView, adSession);

                endingView.startShow(true, null, 1, this::onTemplateEvent);
                // A download that was paused before the view existed is shown on its button at
                // once.
                if (adSession.downloadStatus == DownloadStatus.PAUSE) {
                    AdViewBinder.updateDownloadButton(endingView, DownloadStatus.PAUSE, 0, 0);
                }
            }
        }
    }

    @Override
    public void onDownloadProgress(DownloadStatus status, int progress, long currentSize, long totalSize) {
        super.onDownloadProgress(status, progress, currentSize, totalSize);

        // Keeps the ending view's download button in step with the session's download progress.
        AdViewBinder.updateDownloadButton(endingView, status, currentSize, totalSize);
    }

    @Override
    public void onAdExposed() {

    }

    @Override
    public void onVideoClicked() {

    }

    @Override
    public void destroy() {
        adSession.destroy();
        AdViewBinder.onDestroyView(adView);
        AdViewBinder.onDestroyView(endingView);
    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onProgress(long position) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSeek(int position) {

    }

    @Override
    public View getAdView() {

        // Null until render has produced a view.
        if (adView != null) {
            return adView.getHostView();
        }
        return null;
    }
}
