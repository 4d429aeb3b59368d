/*
 * Wraps a loaded template feed ad and registers itself as the session's ad and video listener. It
 * forwards show, click and close events to an optional InteractionListener. render builds the
 * template view on the main thread and reports success or failure through onAdRenderFailure and
 * onAdRenderSuccess. It also manages an end-frame overlay that is inserted beside the video view
 * and shown or hidden by the adClicked, endingVisible and interaction-type state. The flags are
 * written by the video and load callbacks and read when rendering or showing the ending.
 */
package app.ad.load;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import ad.session.AdVideoCallback;
import ad.session.AdViewBinder;
import ad.session.PlaybackListener;

import com.seldenix.ssp.ad.api.n.SAExpressFeedAd;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.core.base.type.AdInteractionType;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;
import com.seldenix.ssp.ad.core.internal.SDKDeviceInfoManager;
import com.seldenix.ssp.ad.core.internal.ExecutorManager;
import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;
import com.seldenix.ssp.ad.core.template.TemplateEventHandler;

import report.ErrorInfo;
import report.ErrorReporter;

import engine.AdEvent;
import engine.AdEventFactory;
import engine.ResourceManager;

import app.util.DisplayUtils;

import app.template.AdViewHolder;
import app.template.AppConfig;

/**
 * 模板信息流广告
 */
public final class ExpressFeedAdImpl extends app.ad.load.BaseAd implements SAExpressFeedAd, AdVideoCallback,
        PlaybackListener {
    /**
     * This listener is optional; every forwarding method checks it for null first.
     */
    public SAExpressFeedAd.InteractionListener interactionListener;
    public boolean adClicked;              //是否点击过
    /**
     * Only onError sets this to true and onPause clears it, so it gates whether the ending may
     * appear.
     */
    public boolean endingVisible;          //尾帧
    /**
     * Set by markLoadFailed. If that happens before render runs, render reports failure 8198
     * instead of building a view.
     */
    public boolean materialFailed;         //素材加载失败


    //自渲染尾帧view
    public AdViewHolder endingView;

    /**
     * This is created only after the ending view is built, and dispatchEndingEvent sends every
     * ending-view event to it.
     */
    public TemplateEventHandler endingController;


    /**
     * The wrapper replaces the session's existing adListener and videoListener, so only the most
     * recent wrapper of a session receives its callbacks.
     */
    public ExpressFeedAdImpl(ad.session.BaseAd adSession, SAScene scene) {
        super(adSession, scene);
        adSession.adListener = this;
        adSession.videoListener = this;
    }

    @Override
    public void onAdShown() {
        // Only the WILL_SHOW to SHOWING transition triggers onAdShow, so repeated calls report the
        // show once. The video duration is multiplied by 1000 and truncated, so 15.5 becomes
        // 15500.
        if (adSession.status == AdStatus.WILL_SHOW) {
            adSession.status = AdStatus.SHOWING;
            if (adSession.adData.getVideoInfo() != null && adSession.adData.getVideoInfo().getDuration() > 0) {
                long duration = (long) (adSession.adData.getVideoInfo().getDuration() * 1000f);
                adSession.clickTracker.setMaxShowTime(duration);
            }

            if (interactionListener != null) {
                interactionListener.onAdShow();
            }
        }
    }

    @Override
    public void onAdClicked() {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }

        // adClicked must be set before showEndingView, so the click itself can satisfy the ending
        // condition.
        adClicked = true;

        //展示自渲染尾帧
        showEndingView();

        adSession.releaseShakeDetector();

        AdViewBinder.resetView(adView);
    }

    @Override
    public void onAdClosed() {
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }

    }

    @Override
    public void destroy() {
        adSession.destroy();
        AdViewBinder.onDestroyView(adView);
        AdViewBinder.onDestroyView(endingView);
    }


    @Override
    public void render() {

        // The result of render is delivered through interactionListener, never as a return value.
        ExecutorManager.getInstance().runOnMain(this::renderAdView);

    }

    private void renderAdView() {

        // 检查广告渲染状态，渲染失败，则直接回调失败。
        if (adSession.status == AdStatus.RENDER_FAIL) {
            String message = "渲染失败，请检查网络状态。";
            reportShowFailure(8198, message);
            return;
        }

        if (materialFailed) {
            reportShowFailure(8198, "素材加载失败");
            return;
        }

        int width;
        // Without a configured width, the screen resolution width is converted to dp, and the
        // height always wraps its content.
        if (scene.getExpressViewWidth() > 0) {
            width = scene.getExpressViewWidth();
        } else {
            Context context = ActivityDurationTracker.getInstance().getContext();
            SDKDeviceInfoManager deviceInfo = SDKDeviceInfoManager.getInstance();
            //按照屏幕宽度，渲染模板
            width = DisplayUtils.pxToDp(context, deviceInfo.getResolutionWidth());
        }

        createAdView(ActivityDurationTracker.getInstance().getContext(), width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 如果数据渲染异常
        if (adView == null) {
            String message = "渲染失败。";
            reportShowFailure(8194, message);
            return;
        }

        // 到这一步，说明广告渲染成功
        if (interactionListener != null) {
            interactionListener.onAdRenderSuccess();
        }

        // Showing is posted to the host view's queue, so it runs in a later message after
        // onAdRenderSuccess has returned.
        adView.getHostView().post(this::showAdViewAfterRender);
    }

    private void showAdViewAfterRender() {

        refreshView();

        adSession.bindAndShow(null, adView, false);
    }

    /**
     * 展示自渲染尾帧ad
     */
    private void showEndingView() {
        // Both branches require endingVisible, so this reduces to endingVisible plus either no
        // interaction type or a prior click. In practice the ending appears after a video error on
        // a clicked ad, or on one whose interaction type is NONE.
        boolean allowEnding = (adSession.interactionType == AdInteractionType.NONE && endingVisible)
                || (adClicked && endingVisible);

        if (!allowEnding) {
            return;
        }

        if (adView.getMuteButton() != null) {
            //隐藏模板静音按钮
            adView.getMuteButton().setVisibility(View.INVISIBLE);
        }

        // After the first build, later calls only unhide the existing overlay and do not rebind
        // anything.
        if (this.endingView != null) {
            //视图复用
            this.endingView.getHostView().setVisibility(View.VISIBLE);
            return;
        }

        String endingTemplateKey;
        // Template types "1" and "5" select ending template 1, and every other value, null
        // included, selects template 0.
        if ("1".equals(adSession.adData.getTemplateType())
                || "5".equals(adSession.adData.getTemplateType())) {
            endingTemplateKey = "template_native_video_ending_1";
        } else {
            endingTemplateKey = "template_native_video_ending_0";
        }

        String endingTemplatePath = ResourceManager.getInstance()
                .getString("", endingTemplateKey, null);

        Context context = adView.getHostView().getContext();

        // The overlay is sized in dp from the video view's current pixel size and is added to the
        // video's parent, not to the video view.
        View videoView = adView.getVideoView();
        ViewGroup videoParent = (ViewGroup) videoView.getParent();

        // A creation failure is reported and swallowed, leaving endingView null. In that case
        // nothing is added, and the next call tries to build it again.
        try {
            endingView = AppConfig.newRenderFactory().create(endingTemplatePath, context,
                    DisplayUtils.pxToDp(context, videoView.getWidth()),
                    DisplayUtils.pxToDp(context, videoView.getHeight()), null);

        } catch (Exception e) {
            ErrorInfo errorInfo = ErrorInfo.fromException(e, "NativeVideoEnding", endingTemplateKey);
            ErrorReporter.getInstance().report(errorInfo);
            e.printStackTrace();
        }

        if (endingView != null) {
            videoParent.addView(endingView.getHostView());

            // The controller shares this wrapper's session, so actions taken on the ending act on
            // the same ad.
            endingController = new TemplateEventHandler();
            endingController.adSession = this.adSession;

            //加载视频尾帧图标
            AdViewBinder.loadAppIcon(endingView, adSession, false);

            //加载视频尾帧标题
            AdViewBinder.bindTitle(endingView, adSession, false);

            //设置视频尾帧行为按钮文字
            AdViewBinder.bindActionButton(endingView, adSession);

            //尾帧开播
            endingView.startShow(true, null, 1, ((type, action, data) ->
                    dispatchEndingEvent(type, action, data)));

            //下载处于暂停状态时，刷新尾帧视图的下载按钮
            if (this.adSession.downloadStatus == DownloadStatus.PAUSE) {
                AdViewBinder.updateDownloadButton(endingView, DownloadStatus.PAUSE, 0, 0);
            }

        }
    }

    @Override
    public void setInteractionListener(SAExpressFeedAd.InteractionListener interactionListener) {
        this.interactionListener = interactionListener;

    }

    @Override
    public View getAdView() {
        return adView != null ? adView.getHostView() : null;
    }

    @Override
    public void reportShowFailure(int code, String message) {
        if (interactionListener != null) {
            interactionListener.onAdRenderFailure(code, message);
        }
    }

    @Override
    public void onPlay() {

    }

    public void onVideoReady() {

    }

    @Override
    public void onPause() {
        // A pause clears endingVisible, so a later click cannot show the ending until another
        // onError call. It also brings the template's mute button back.
        endingVisible = false;
        if (this.endingView != null) {
            //暂停时隐藏尾帧视频view
            this.endingView.getHostView().setVisibility(View.INVISIBLE);
        }

        if (adView.getMuteButton() != null) {
            adView.getMuteButton().setVisibility(View.VISIBLE);
        }

    }

    public void onResume() {

    }

    public void onStop() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError() {
        endingVisible = true;
        showEndingView();
    }

    @Override
    public void onSeek(int seekTime) {

    }

    private void dispatchEndingEvent(String type, String action, Bundle data) {
        AdEvent event = AdEventFactory.create(type, action, data);
        // Events come only from an ending view that was built successfully, so endingController
        // has already been assigned when this runs.
        endingController.handleEvent(event);
    }

    @Override
    public void onReady() {
        markVisible();
    }

    @Override
    public void onProgress(long time) {
    }

    @Override
    public void onDownloadProgress(DownloadStatus status, int percent, long finished, long total) {
        super.onDownloadProgress(status, percent, finished, total);

        //更新尾帧视图下载按钮
        AdViewBinder.updateDownloadButton(endingView, status, finished, total);
    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void markLoadFailed(int errorType, String error) {
        // The error type and message are ignored; only the flag that render checks is recorded.
        materialFailed = true;
    }
}
