/*
 * A self-render ad: the host reads its material to build its own view, then registers that view
 * with the ad. Video material adds a player view with playback and volume control, plus a listener
 * for its state and progress. Download ads report progress to a DownloadListener.
 */
package com.seldenix.ssp.ad.api.n;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.seldenix.ssp.ad.core.base.type.MaterialType;
import com.seldenix.ssp.ad.core.base.type.ReactionType;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-render ad: its material for the host's own view, and that view's registration.
 */
public interface SANativeFeedAdData extends SABaseAd {
    String getMaterialApkName();

    String getMaterialAppIntro();

    String getMaterialAppPublisher();

    String getMaterialDesc();

    String getMaterialIconUrl();

    /**
     * A raw List of the image addresses, with no element type declared.
     */
    List getMaterialImgUrl();

    /**
     * Unlike Material, which holds the main image size as strings, these getters return it as
     * ints.
     */
    int getMaterialMainImageHeight();

    int getMaterialMainImageWidth();

    String getMaterialPermissionUrl();

    String getMaterialPrivacyUrl();

    /**
     * The name is spelled as it stands; callers must use it exactly.
     */
    String getMaterialTittle();

    MaterialType getMaterialType();

    String getMaterialVersionName();

    String getMaterialVideoUrl();

    ReactionType getReactionType();

    Bitmap getSALogoBitmap();

    /**
     * A second logo bitmap, like getSALogoBitmap but without text.
     */
    Bitmap getSALogoBitmapWithoutText();

    /**
     * The player view for video material, which the playback methods below control.
     */
    View getSAVideoView();

    long getVideoDuration();

    void playVideo();

    void pauseVideo();

    void resumeVideo();

    void replayVideo();

    void stopVideo();

    /**
     * Sets the left and right channel volumes separately.
     */
    void setVideoVolume(float leftVolume, float rightVolume);

    void setAdContainerClickable(boolean clickable);

    void registerDownloadListener(DownloadListener listener);

    void registerVideoListener(VideoListener listener);

    /**
     * Registers the host's adView inside container. clickableViews is a raw list of the views
     * meant to take clicks, and the listener hears show, click and error.
     */
    void registerInteractionView(Activity activity, View adView, ViewGroup container, ArrayList clickableViews, InteractionListener listener);

    interface DownloadListener {
        void onDownloadStart();

        /**
         * Reports download progress as a percentage.
         */
        void onDownloadProcess(int percent);

        void onDownloadComplete();
    }

    interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdError(int code, String message);
    }

    interface VideoListener {
        void onVideoReady();

        void onVideoStart();

        void onVideoPause();

        void onVideoEnd();

        void onVideoError(int code, String message);

        /**
         * Reports the playback position as an int.
         */
        void onVideoProgressChange(int position);
    }
}
