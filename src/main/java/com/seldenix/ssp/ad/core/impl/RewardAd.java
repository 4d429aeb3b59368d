/*
 * Runs a rewarded video ad: it counts playback time against a reward threshold and grants the
 * reward when the threshold is reached, then swaps in an ending view once the video has ended. The
 * session calls back into this object through the listener and video-listener slots set in the
 * constructor. showInContainer must run before the ending view or the close dialog can be built,
 * because both use the stored activity and container. The reward is granted either locally or
 * after a server request that ServerRewardCallback completes. rewardVerified gates closing: before
 * it is set, any close or skip asks the user first through a dialog.
 */
package com.seldenix.ssp.ad.core.impl;

import app.http.HttpClientManager;
import http.RequestBodyUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import ad.session.AdVideoCallback;
import ad.session.AdViewBinder;
import ad.session.PlaybackListener;

import app.log.Logger;

import com.seldenix.ssp.ad.R;
import com.seldenix.ssp.ad.api.n.SARewardAd;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.core.base.type.AdLdpType;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;
import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;
import com.seldenix.ssp.ad.core.internal.DebugLogger;
import com.seldenix.ssp.ad.core.internal.SDKManager;
import com.seldenix.ssp.ad.core.log.SDKLogStage;
import com.seldenix.ssp.ad.core.template.TemplateEventHandler;
import com.raldador.templatesdk.re.element.VideoElementView;
import com.google.gson.Gson;

import dialog.TipDialog;

import report.ErrorInfo;
import report.ErrorReporter;

import engine.AdEvent;
import engine.AdEventFactory;
import engine.ResourceManager;

import app.template.AdViewHolder;
import app.template.AppConfig;
import app.template.RendererFactory;

import request.ServerRewardRequest;

import app.util.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public final class RewardAd extends app.ad.load.BaseAd implements SARewardAd, AdVideoCallback, PlaybackListener {

    /**
     * Stored by showInContainer; used for the close dialog, for dp conversion and for finishing
     * the screen in closeAd.
     */
    public Activity activity;
    /**
     * Host view that the ending view is added to; its pixel size sets the ending view's dp size.
     */
    public ViewGroup container;
    public String label = "";
    /**
     * Ending view built by onError; it stays null until the reward is verified and the video has
     * ended.
     */
    public AdViewHolder endingView;
    public InteractionListener interactionListener;
    /**
     * Drives the text shown by updateRewardText; it moves PLAYING, then WILL_EFFECTIVE, then
     * DID_EFFECTED.
     */
    public RewardStatus status = RewardStatus.PLAYING;
    /**
     * Set by markLoadFailed and checked only in showRewardAdInActivity.
     */
    public boolean materialLoadFailed;

    public TemplateEventHandler rewardHandler;
    /**
     * Last playback position in milliseconds, stored at the end of onProgress.
     */
    public long playedTime;
    /**
     * Set when the video ends so a later reward verification in onProgress can still build the
     * ending view.
     */
    public boolean videoEnded = false;
    /**
     * Flips to true once, when playback first reaches rewardSeconds; after that, closing no longer
     * asks for confirmation.
     */
    public boolean rewardVerified;
    /**
     * Seconds of playback needed for the reward; set in onAdShown.
     */
    public int rewardSeconds;

    /**
     * Reward progress as shown to the user: counting down, reward being granted, reward granted.
     */
    public enum RewardStatus {
        PLAYING, WILL_EFFECTIVE, DID_EFFECTED
    }

    /**
     * Registers this object as both the ad listener and the video listener, so the session's show
     * and playback callbacks arrive here.
     */
    public RewardAd(ad.session.BaseAd adSession, SAScene scene) {
        super(adSession, scene);
        adSession.adListener = this;
        adSession.videoListener = this;
    }

    @Override
    public final void onAdShown() {
        Logger.debug("RewardAd", "base_onAdShow: ");
        // Only the WILL_SHOW to SHOWING transition runs this block, so a repeated call does not
        // notify or report the show twice.
        if (adSession.status == AdStatus.WILL_SHOW) {
            adSession.status = AdStatus.SHOWING;

            if (interactionListener != null) {
                interactionListener.onAdShow();
            }

            adSession.reportShowSuccess();
            // A missing video info counts as duration 0.
            long videoDuration = adSession.adData.getVideoInfo() == null ? 0 : (long) adSession.adData.getVideoInfo().getDuration();

            // Duration is in seconds and the tracker takes milliseconds, so a 30-second video
            // gives 30000.
            adSession.clickTracker.setMaxShowTime(1000L * videoDuration);
            rewardSeconds = adSession.adData.getRewardTime();
            // A reward time of 0 or less falls back to the full video length; with reward time 0
            // and a 30-second video, rewardSeconds becomes 30.
            if (rewardSeconds <= 0) {
                rewardSeconds = (int) videoDuration;
            }
        }
    }

    @Override
    public final void onDownloadProgress(DownloadStatus status, int percent, long receivedBytes, long totalBytes) {
        super.onDownloadProgress(status, percent, receivedBytes, totalBytes);
        AdViewBinder.updateDownloadButton(endingView, status, receivedBytes, totalBytes);
    }

    @Override
    public final void destroy() {
        // Both the main view and the ending view are torn down before the session itself.
        AdViewBinder.onDestroyView(adView);
        AdViewBinder.onDestroyView(endingView);
        adSession.destroy();
    }

    @Override
    public final void showInContainer(ViewGroup container, Activity activity) {
        super.showInContainer(container, activity);
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void onAdExposed() {

    }

    @Override
    public final void reportShowFailure(int code, String errMsg) {
        if (interactionListener != null) {
            interactionListener.onAdError(code, errMsg);
        }
        // A failed show destroys the ad after the listener has been told.
        destroy();
    }

    @Override
    public final void skip() {
        // Once the reward is verified, skipping closes at once; otherwise the user must confirm
        // giving up the reward.
        if (rewardVerified) {
            closeAd();
        } else {
            showCloseDialog();
        }

    }

    @Override
    public final void onVideoClicked() {

    }

    @Override
    public final void onAdClosed() {
        // Same rule as skip: close directly only after the reward is verified.
        if (rewardVerified) {
            closeAd();
        } else {
            showCloseDialog();
        }
    }

    @Override
    public final void onReady() {
        markVisible();
    }

    @Override
    public final void onIndexChanged(int index) {

    }

    @Override
    public final void onPlay() {

    }

    @Override
    public final void onSeek(int position) {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError() {
        // Set before the reward check so that onProgress can call this method again when
        // verification comes later.
        videoEnded = true;
        Logger.debug("RewardAd", "video end" + (rewardVerified ? " verify true can end " : " verify false no end "));
        // The ending view waits until the reward is verified.
        if (!rewardVerified) {
            return;
        }
        // The template name follows the ad's orientation: landscape uses the "_1" template, any
        // other orientation uses "_0".
        String rewardTemplate = adSession.adData.getOrientation() == Configuration.ORIENTATION_LANDSCAPE ? "template_reward_ending_1" : "template_reward_ending_0";
        Map<String, String> inputParams = new HashMap<>();
        inputParams.put("__media_content__", "video_style_1");
        Map<String, String> macroParams = new HashMap<>();

        // The interaction type picks the interaction block; only SHAKE_STYLE2 also fills macro
        // texts, and its second text depends on whether the landing page is an app download.
        switch (adSession.interactionType) {
            case SHAKE_NORMAL:
                inputParams.put("__interaction_content__", "shake_style_0");
                break;
            case SHAKE_STYLE2:
                inputParams.put("__interaction_content__", "shake_style_1");
                macroParams.put("__macro_shake_content__", "摇动手机");
                if (adSession.ldpType == AdLdpType.APP_DOWNLOAD) {
                    macroParams.put("__macro_shake_content2__", "下载 App 或跳转至第三方应用");
                } else {
                    macroParams.put("__macro_shake_content2__", "跳转详情页或第三方应用");
                }
                break;
            default:
                inputParams.put("__interaction_content__", "empty_placeholder");
        }

        if (adSession.ldpType == AdLdpType.APP_DOWNLOAD) {
            inputParams.put("__reward_ending_cta_bottom_content__", "下载APP或跳转第三方应用");
        } else {
            inputParams.put("__reward_ending_cta_bottom_content__", "跳转详情页或第三方应用");
        }

        String html = ResourceManager.getInstance().getString("", rewardTemplate, inputParams);

        try {
            RendererFactory factory = AppConfig.newRenderFactory();
            // The renderer gets the container size in dp, converted from its pixel size.
            int viewWidth = DisplayUtils.pxToDp(activity, container.getWidth());
            int viewHeight = DisplayUtils.pxToDp(activity, container.getHeight());

            endingView = factory.create(html, activity, viewWidth, viewHeight, macroParams);
        } catch (Exception ee) {
            ErrorInfo errorInfo = ErrorInfo.fromException(ee, "RewardVideoEnding", rewardTemplate);
            ErrorReporter.getInstance().report(errorInfo);
            ee.printStackTrace();
        }
        if (endingView != null) {
            container.addView(endingView.getHostView());
            // rewardHandler is created before startShow, so ending-view events passed to
            // handleEndingEvent find it set.
            rewardHandler = new TemplateEventHandler();
            rewardHandler.adSession = adSession;
            AdViewBinder.bindAll(endingView, adSession);
            AdViewBinder.bindVideoAd(endingView, adSession);
            endingView.startShow(true, activity, 1, (event, desc, extraJson) -> handleEndingEvent(event, desc, extraJson));
            // A download that is already paused is shown on the new ending view's button right
            // away.
            if (adSession.downloadStatus == DownloadStatus.PAUSE) {
                AdViewBinder.updateDownloadButton(endingView, DownloadStatus.PAUSE, 0L, 0L);
            }
        }

        // The main video is paused once the ending stage is reached.
        VideoElementView videoElementView = adView.getVideoView();
        if (videoElementView != null && videoElementView.getVideoController() != null) {
            videoElementView.getVideoController().pause();
        }
    }

    /**
     * Turns a raw ending-view callback into an AdEvent and hands it to the handler made in
     * onError.
     */
    public final void handleEndingEvent(String event, String description, Bundle extra) {
        AdEvent adEvent = AdEventFactory.create(event, description, extra);
        rewardHandler.handleEvent(adEvent);
    }

    @Override
    public final void setRewardAdInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public final void showRewardAdInActivity(Activity activity) {
        Logger.debug("RewardAd", "showRewardAdInActivity");
        // Checks run in order: render failure, then material failure, then a usable activity; each
        // stops the show with code 8198.
        if (adSession.status == AdStatus.RENDER_FAIL) {
            reportShowFailure(8198, "渲染失败，请检查网络状态。");
            return;
        }
        if (materialLoadFailed) {
            if (interactionListener != null) {
                interactionListener.onAdError(8198, "素材加载失败");
            }
            return;
        }

        // A null or finishing activity is replaced by the tracked context, if that context is an
        // Activity.
        if (activity == null || activity.isFinishing()) {
            Context context = ActivityDurationTracker.getInstance().getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
        }
        if (activity == null || activity.isFinishing()) {
            reportShowFailure(8198, "渲染失败，请检查Activity状态。");
            DebugLogger.logError(adSession.requestId, scene.getPosId(), 8198, "渲染失败，请检查Activity状态。");
            return;
        }

        // SDK level 26 gets the Oreo activity classes; a landscape ad then takes the landscape
        // variant for that SDK level.
        Class<?> activityClass;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt == 26) {
            activityClass = AdOreoActivity.class;
        } else {
            activityClass = AdActivity.class;
        }
        if (adSession.adData.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            if (sdkInt == 26) {
                activityClass = AdOreoLandscapeActivity.class;
            } else {
                activityClass = AdLandscapeActivity.class;
            }
        }
        Intent intent = new Intent(activity, activityClass);
        // The launched screen receives the session's request id under the "uuid" key.
        intent.putExtra("uuid", adSession.requestId);
        activity.startActivity(intent);
        // Passing 0 for both animations opens the ad screen with no transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onAdClicked() {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * Only sets the flag; the code and message are not kept, and the failure shows up on the next
     * showRewardAdInActivity.
     */
    @Override
    public final void markLoadFailed(int code, String message) {
        materialLoadFailed = true;
    }

    public final void closeAd() {
        // Returns early once the session status is DESTROYED.
        if (adSession.status == AdStatus.DESTROYED) {
            return;
        }
        // The screen is finished and the close is reported before destroy runs; the listener hears
        // onAdClose last.
        if (activity != null) {
            activity.finish();
        }
        adSession.reportClosed();
        destroy();
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
    }

    @Override
    public final void onProgress(long timeMills) {
        // The threshold is in milliseconds; with rewardSeconds 15, the first progress report at or
        // past 15000 verifies the reward, once.
        if (timeMills >= rewardSeconds * 1000L && !rewardVerified) {
            rewardVerified = true;
            // If the video had already ended before the threshold was met, the ending view is
            // built now.
            if (videoEnded) {
                onError();
            }
            status = RewardStatus.WILL_EFFECTIVE;
            updateRewardText();
            // A server-verify flag of 0 grants the reward locally right away; any other value
            // sends a server request, and ServerRewardCallback finishes the grant.
            if (adSession.adData.getServerVerify() == 0) {
                status = RewardStatus.DID_EFFECTED;
                updateRewardText();
                if (interactionListener != null) {
                    interactionListener.onAdRewardVerify(null);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("verifyWithServer", false);
                adSession.reportRewardEffective(params);
            } else {
                updateRewardText();
                ErrorInfo errorInfo = new ErrorInfo(SDKLogStage.YTAdAdServerRewardRequestStage, adSession.requestId, adSession.getTrackParams(), adSession.getExtraParams(), null);
                ErrorReporter.getInstance().report(errorInfo);

                // Request body: user, request, app, position and creative ids plus the scene's
                // extra info, serialized to JSON and encoded.
                ServerRewardRequest serverData = new ServerRewardRequest();
                serverData.setUserId(scene.getUserId());
                serverData.setRequestId(adSession.requestId);
                serverData.setAppId(SDKManager.getInstance().getAppId());
                serverData.setPosId(scene.getPosId());
                serverData.setCreativeId(adSession.adData.getCreativeId());
                serverData.setExtraInfo(scene.getExtraInfo());
                HttpClientManager httpClientManager = HttpClientManager.getInstance();
                ServerRewardCallback callback = new ServerRewardCallback(this);
                httpClientManager.getClient().newCall(new Request.Builder()
                        .url("https://ad-server.example/delivery/request/getad/serverReward")
                        .post(RequestBodyUtils.toRequestBody(RequestBodyUtils.encode(new Gson().toJson(serverData)))).build())
                        .enqueue(new HttpClientManager.CallbackAdapter(httpClientManager, callback));
            }
        }
        // From 3 seconds of playback on, the fallback view is shown on every progress report.
        if (timeMills >= 3000L) {
            AdViewBinder.showFallbackView(adView);
        }
        this.playedTime = timeMills;
        updateRewardText();
    }

    public final void updateRewardText() {
        // Does nothing unless the template has a TextView with this element name.
        View view = adView.findElement("reward_time_text_view");
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (status == RewardStatus.PLAYING) {
                // Remaining whole seconds, rounded down; with rewardSeconds 15 and playedTime
                // 4200, diff is 10800 and the text shows 10.
                long diff = rewardSeconds * 1000L - playedTime;
                textView.setText("奖励将于" + (diff / 1000) + "秒之后发放");
            } else if (status == RewardStatus.WILL_EFFECTIVE) {
                Logger.debug("RewardAd", "send verify");
                textView.setText("正在发放奖励");
            } else if (status == RewardStatus.DID_EFFECTED) {
                textView.setText("恭喜获得奖励！");
            }
        }
    }

    /**
     * Uses the stored activity, so showInContainer must have run first.
     */
    public final void showCloseDialog() {
        TipDialog closeDialog = new TipDialog(activity);
        closeDialog.setCanceledOnTouchOutside(false);
        closeDialog.message = activity.getResources().getString(R.string.nm_reward_video_close_tip);
        closeDialog.setConfirmButton(R.string.nm_abandon, this::onGiveUpClicked);
        // Continue only dismisses the dialog and leaves playback as it was.
        closeDialog.setCancelButton(R.string.nm_continue, view -> resumeViewing(view));
        closeDialog.show();
    }

    /**
     * Giving up closes the ad first, then reports the give-up stage.
     */
    public final void onGiveUpClicked(View v) {
        closeAd();
        ErrorInfo errorInfo = new ErrorInfo(SDKLogStage.YTAdAdRewardGiveUpStage, adSession.requestId, adSession.getTrackParams(), adSession.getExtraParams(), null);
        ErrorReporter.getInstance().report(errorInfo);
    }

    public static void resumeViewing(View v) {
        //Do nothing
    }

    /**
     * Static accessors that let ServerRewardCallback set the status, refresh the text and reach
     * the listener.
     */
    public static RewardStatus setStatus(RewardAd ad, RewardStatus status) {
        ad.status = status;
        return status;
    }

    public static void refreshTimeText(RewardAd ad) {
        ad.updateRewardText();
    }

    public static InteractionListener getInteractionListener(RewardAd ad) {
        return ad.interactionListener;
    }
}
