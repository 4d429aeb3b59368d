/*
 * Adapts an ad session to the SANativeFeedAdData API that host apps use to show a self-rendered
 * feed ad. The constructor makes this object the session's ad listener, so session events such as
 * shows, clicks, load failures and download progress arrive here and are forwarded to whichever
 * listeners the host registered. The host calls registerInteractionView once its ad view exists.
 * That call wraps the view, marks the session WILL_SHOW, builds and binds a video template when
 * the material is video, and posts the final bind-and-show to the main thread. Material getters
 * read the session's ad data and fall back to empty values when it is missing.
 */
package app.ad.load;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import ad.session.AdVideoCallback;
import ad.session.AdViewBinder;
import ad.session.PlaybackListener;

import com.seldenix.ssp.ad.api.n.SANativeFeedAdData;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.bean.Material;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;
import com.seldenix.ssp.ad.core.base.type.MaterialType;
import com.seldenix.ssp.ad.core.base.type.ReactionType;
import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;
import com.seldenix.ssp.ad.core.template.TemplateEventHandler;

import report.ErrorInfo;
import report.ErrorReporter;

import engine.AdEvent;
import engine.AdEventFactory;
import engine.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import app.template.AdViewHolder;
import app.template.AppConfig;

import app.util.DisplayUtils;

public final class NativeFeedAdImpl extends BaseAd implements SANativeFeedAdData, AdVideoCallback, PlaybackListener {
    /**
     * Created by renderVideoView just before the video template starts, so it stays null for
     * non-video ads. dispatchEvent is only reached through the template callback, after this
     * exists.
     */
    public TemplateEventHandler eventDispatcher;
    /**
     * Set by registerDownloadListener; while it is null, download progress events are dropped.
     */
    public SANativeFeedAdData.DownloadListener downloadListener;
    /**
     * Replaced on every registerInteractionView call and receives show, click and error callbacks;
     * each forward is skipped while it is null.
     */
    public SANativeFeedAdData.InteractionListener interactionListener;
    /**
     * Holds the last getMaterialType result. It is recomputed on every call, so reading the field
     * directly can show UNKNOW before the getter has run.
     */
    public MaterialType materialType = MaterialType.UNKNOW;
    /**
     * Holds the last getReactionType result and, like materialType, is overwritten on each call.
     */
    public ReactionType reactionType = ReactionType.UNKNOW;
    /**
     * Read only when registerInteractionView builds the view holder for the first time, so
     * setAdContainerClickable has effect only if called before that.
     */
    public boolean containerClickable = true;
    public SANativeFeedAdData.VideoListener videoListener;
    /**
     * Raised by resumeVideo and cleared by pauseVideo. onAdShown starts the video only while this
     * is true and then clears it, so each resume triggers at most one start.
     */
    public boolean videoPlaying = false;
    /**
     * Holder of the video template, created once by renderVideoView and afterwards only moved
     * between containers.
     */
    public AdViewHolder videoView;
    /**
     * Holder wrapping the host's ad view. Once it is non-null, later registerInteractionView calls
     * skip setup and only swap the listener.
     */
    public AdViewHolder viewHolder;

    public NativeFeedAdImpl(ad.session.BaseAd session, SAScene scene) {
        super(session, scene);
        // Registering as the session's adListener is what routes the session's show, click,
        // failure and download callbacks into the overrides below.
        session.adListener = this;
    }

    /**
     * Wraps a template event and hands it to eventDispatcher; this relies on renderVideoView
     * having already created the dispatcher.
     */
    private void dispatchEvent(String eventName, String messages, Bundle info) {
        AdEvent event = AdEventFactory.create(eventName, messages, info);
        eventDispatcher.handleEvent(event);
    }

    @Override
    public final void onDownloadProgress(DownloadStatus downloadStatus, int progress, long current, long total) {
        // The base class sees every status first. Only START, DOING and FINISH are then forwarded,
        // with DOING passing the percentage, and all other statuses stop here.
        super.onDownloadProgress(downloadStatus, progress, current, total);
        if (downloadListener != null) {
            switch (downloadStatus) {
                case START:
                    if (this.downloadListener != null) {
                        this.downloadListener.onDownloadStart();
                        return;
                    }
                    break;
                case DOING:
                    if (this.downloadListener != null) {
                        this.downloadListener.onDownloadProcess(progress);
                        return;
                    }
                    break;
                case FINISH:
                    if (this.downloadListener != null) {
                        this.downloadListener.onDownloadComplete();
                        return;
                    }
                    break;
                default:
                    return;
            }
        }
    }

    public final void onVideoPlayStart() {
    }

    public final void onVideoStop() {
    }

    @Override
    public final void onAdShown() {
        // Checking for WILL_SHOW and moving to SHOWING makes onAdShow fire once per registration,
        // even if the session reports the show again.
        if (adSession.status == AdStatus.WILL_SHOW) {
            adSession.status = AdStatus.SHOWING;
            if (interactionListener != null) {
                interactionListener.onAdShow();
            }
        }
        if (adSession.adData.getVideoInfo() != null && adSession.adData.getVideoInfo().getDuration() > 0.0F) {
            // The video duration is scaled by 1000 before it caps the show time; for example,
            // 15.5F becomes 15500.
            long duration = (long) (adSession.adData.getVideoInfo().getDuration() * 1000.0F);
            adSession.clickTracker.setMaxShowTime(duration);
        }
        // Resumes playback only if the video has not ended and resumeVideo asked for it. Clearing
        // the flag prevents a second start on a repeated show.
        if (!adSession.videoEnded && videoPlaying) {
            AdViewBinder.startVideo(videoView);
            videoPlaying = false;
        }
    }

    @Override
    public final void destroy() {
        // Session teardown is skipped when there is no session, but both view holders are always
        // passed on for teardown.
        if (adSession != null) {
            adSession.destroy();
        }
        AdViewBinder.onDestroyView(viewHolder);
        AdViewBinder.onDestroyView(videoView);
    }

    @Override
    public final void resumeVideo() {
        AdViewBinder.resumeVideo(videoView);
        // Marks playback as wanted so the next onAdShown call restarts the video.
        videoPlaying = true;
    }

    public final void onVideoPlayEnd() {
    }

    @Override
    public final void reportShowFailure(int code, String reason) {
    }

    @Override
    public final String getMaterialApkName() {
        // Every string getter here returns an empty string when the ad data or its material is
        // missing; getMaterialImgUrl returns null instead.
        return getMaterial() != null ? getMaterial().getApkName() : "";
    }

    @Override
    public final String getMaterialAppIntro() {
        return getMaterial() != null ? getMaterial().getFunctionDesc() : "";
    }

    @Override
    public final String getMaterialAppPublisher() {
        return getMaterial() != null ? getMaterial().getDeveloper() : "";
    }

    @Override
    public final String getMaterialDesc() {
        return getMaterial() != null ? getMaterial().getDescription() : "";
    }

    @Override
    public final String getMaterialIconUrl() {
        return getMaterial() != null ? getMaterial().getIconUrl() : "";
    }

    @Override
    public final List getMaterialImgUrl() {
        return getMaterial() != null ? getMaterial().getImageUrls() : null;
    }

    @Override
    public final int getMaterialMainImageHeight() {
        try {
            // A missing material yields "0", and a null or non-numeric value throws and is caught.
            // For example, "720" gives 720 while "720px" gives 0.
            return Integer.parseInt(getMaterial() != null ? getMaterial().getMainImageHeight() : "0");
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final int getMaterialMainImageWidth() {
        try {
            // Same parsing and same fallback to 0 as the height getter.
            return Integer.parseInt(getMaterial() != null ? getMaterial().getMainImageWidth() : "0");
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final String getMaterialPermissionUrl() {
        return getMaterial() != null ? getMaterial().getPermissionUrl() : "";
    }

    @Override
    public final String getMaterialPrivacyUrl() {
        return getMaterial() != null ? getMaterial().getPrivacyUrl() : "";
    }

    @Override
    public final String getMaterialTittle() {
        return getMaterial() != null ? getMaterial().getTitle() : "";
    }

    @Override
    public final MaterialType getMaterialType() {
        // Maps the session's media type afresh on each call and stores the result in materialType;
        // any other media type becomes UNKNOW.
        switch (adSession.mediaType) {
            case VIDEO:
                materialType = MaterialType.VIDEO;
                break;
            case ONE_IMAGE:
                materialType = MaterialType.SINGLE_IMG;
                break;
            case GROUP_IMAGE:
                materialType = MaterialType.GROUP_IMG;
                break;
            default:
                materialType = MaterialType.UNKNOW;
        }

        return materialType;
    }

    @Override
    public final String getMaterialVersionName() {
        return getMaterial() != null ? getMaterial().getAppVersion() : "";
    }

    @Override
    public final String getMaterialVideoUrl() {
        return getMaterial() != null ? getMaterial().getVideoUrl() : "";
    }

    @Override
    public final ReactionType getReactionType() {
        // Maps the session's landing type (landing page, app download or deep link) to the public
        // reaction type; anything else is UNKNOW.
        switch (adSession.ldpType) {
            case LAND_PAGE:
                reactionType = ReactionType.H5;
                break;
            case APP_DOWNLOAD:
                reactionType = ReactionType.DOWNLOAD;
                break;
            case DEEP_LINK:
                reactionType = ReactionType.DEEPLINK;
                break;
            default:
                reactionType = ReactionType.UNKNOW;
        }

        return reactionType;
    }

    @Override
    public final Bitmap getSALogoBitmap() {
        // Looks the drawable up by name in the context's package and decodes it with the
        // application's resources; a new bitmap is decoded on every call.
        return BitmapFactory.decodeResource(ActivityDurationTracker.getInstance().getApplication().getResources(), ActivityDurationTracker.getInstance().getContext().getResources().getIdentifier("nmadssp_logo_ad", "drawable", ActivityDurationTracker.getInstance().getContext().getPackageName()));
    }

    @Override
    public final Bitmap getSALogoBitmapWithoutText() {
        // Same lookup as getSALogoBitmap, with the other drawable name.
        return BitmapFactory.decodeResource(ActivityDurationTracker.getInstance().getApplication().getResources(), ActivityDurationTracker.getInstance().getContext().getResources().getIdentifier("nmadssp_logo_gray", "drawable", ActivityDurationTracker.getInstance().getContext().getPackageName()));
    }

    @Override
    public final View getSAVideoView() {
        return null;
    }

    @Override
    public final long getVideoDuration() {
        return 0L;
    }

    @Override
    public final void onPlay() {
        if (videoListener != null) {
            videoListener.onVideoReady();
        }
    }

    @Override
    public final void onPause() {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public final void onComplete() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public final void onError() {
        if (videoListener != null) {
            videoListener.onVideoEnd();
        }
    }

    public final void renderVideoView(Activity activity, ViewGroup container) {
        // Nothing is rendered without a container or when the material is not video; calling
        // getMaterialType here also refreshes materialType.
        if (container != null && getMaterialType() == MaterialType.VIDEO) {
            // An existing template is reused: it is detached from whatever ViewGroup currently
            // holds it and added to the new container, skipping creation and wiring.
            if (videoView != null) {
                View hostView = videoView.getHostView();
                if (hostView.getParent() != null && hostView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) hostView.getParent()).removeView(hostView);
                }

                container.addView(hostView);
                return;
            }

            String templateName = ResourceManager.getInstance().getString("", "template_native_video", null);
            Context context;
            // Prefers the Activity as the inflation context and falls back to the container's own
            // context when none is given.
            if (activity == null) {
                context = container.getContext();
            } else {
                context = activity;
            }

            try {
                // Template size is the container's current pixel size converted to dp, so a
                // container that has not been measured yet gives 0 by 0.
                videoView = AppConfig.newRenderFactory().create(templateName, context, DisplayUtils.pxToDp(context, container.getWidth()), DisplayUtils.pxToDp(context, container.getHeight()), null);
            } catch (Exception e) {
                // A creation failure is reported and leaves videoView null. Nothing is attached,
                // and a later call will try to create the template again.
                ErrorInfo errorInfo = ErrorInfo.fromException(e, "NativeVideo", "template_native_video");
                ErrorReporter.getInstance().report(errorInfo);
                e.printStackTrace();
            }


            if (videoView != null) {
                // Routes session video callbacks to this object and the inner player's playback
                // events to the session's bridge, before binding data and starting the template.
                adSession.videoListener = this;
                if (videoView.getVideoView() != null) {
                    videoView.getVideoView().playbackListener = adSession.videoBridge;
                }
                AdViewBinder.bindAll(videoView, adSession);
                AdViewBinder.bindVideoAd(videoView, adSession);
                container.addView(videoView.getHostView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The dispatcher must exist before start, because template events are routed
                // through dispatchEvent from that point on.
                eventDispatcher = new TemplateEventHandler();
                eventDispatcher.adSession = this.adSession;
                videoView.start(false, activity, (eventName, message, info) -> dispatchEvent(eventName, message, info));

            }
        }
    }

    @Override
    public final void pauseVideo() {
        // Only clears the resume flag, so a following onAdShown does not restart playback.
        videoPlaying = false;
    }

    @Override
    public final void playVideo() {
    }

    public final SAAllianceAdData getAdData() {
        // Returns null when either the session or its ad data is absent.
        if (adSession != null) {
            SAAllianceAdData baseAllianceAdData = adSession.adData;
            if (baseAllianceAdData != null) {
                return baseAllianceAdData;
            }
        }

        return null;
    }

    @Override
    public final void registerDownloadListener(SANativeFeedAdData.DownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public final void registerInteractionView(Activity activity, View adView, ViewGroup container, ArrayList clickableViews, SANativeFeedAdData.InteractionListener listener) {
        // The listener is replaced on every call, even when the view holder already exists.
        interactionListener = listener;
        // Detaches the view carrying this tag from adView before wrapping it. The cast requires
        // adView to be a ViewGroup whenever such a view is found.
        if (adView.findViewWithTag("yt_native_self_render_ad_root") != null) {
            View adRoot = adView.findViewWithTag("yt_native_self_render_ad_root");
            ((ViewGroup) adView).removeView(adRoot);
        }

        // Setup runs only once: the first call wraps the view, and later calls change nothing
        // else.
        if (viewHolder == null) {
            // When enabled, adView itself is appended to the caller's clickableViews list, so that
            // list is modified in place.
            if (containerClickable) {
                clickableViews.add(adView);
            }

            viewHolder = new AdViewHolder(adView, clickableViews);
            // WILL_SHOW is the state that onAdShown waits for before firing onAdShow.
            adSession.status = AdStatus.WILL_SHOW;
            adSession.renderedView = viewHolder;
            renderVideoView(activity, container);
            // Binding to the Activity is deferred through the view's message queue. It runs on the
            // main thread after this call and the video setup above have finished.
            adView.post(() -> bindActivity(activity));

        }
    }

    @Override
    public final void registerVideoListener(SANativeFeedAdData.VideoListener listener) {
        videoListener = listener;
    }

    @Override
    public final void replayVideo() {
    }

    public final Material getMaterial() {
        // Returns the material of the session's ad data, or null if either is missing; getAdData
        // is evaluated again for each check.
        return getAdData() != null && getAdData().getMaterial() != null ? getAdData().getMaterial() : null;
    }

    @Override
    public final void setAdContainerClickable(boolean bl) {
        // Takes effect only before the first registerInteractionView call, which is where the flag
        // is read.
        this.containerClickable = bl;
    }

    @Override
    public final void setVideoVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public final void stopVideo() {
    }

    @Override
    public final void onSeek(int position) {
        if (videoListener != null) {
            videoListener.onVideoError(position, null);
        }

    }

    @Override
    public final void onReady() {
        markVisible();
    }

    @Override
    public final void onAdClicked() {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }

    }

    @Override
    public final void onProgress(long time) {
    }

    @Override
    public final void markLoadFailed(int errorCode, String message) {
        // Errors are forwarded only to the interaction listener; without one they are dropped.
        if (interactionListener != null) {
            interactionListener.onAdError(errorCode, message);
        }

    }

    @Override
    public final void onIndexChanged(int currentPosition) {
        if (videoListener != null) {
            videoListener.onVideoProgressChange(currentPosition);
        }

    }

    public final void bindActivity(Activity activity) {
        // Runs from the task posted in registerInteractionView and passes the holder created there
        // to the session to bind and show.
        adSession.bindAndShow(activity, viewHolder, false);
    }
}
