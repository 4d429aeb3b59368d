/*
 * Overlay drawn above a video: a full-size container with a progress bar along the bottom, a sound
 * button, and a time-left label in the bottom end corner. setVideoController links a controller by
 * pushing the button's selected state as the mute flag and routing progress callbacks into
 * showProgress, which updates the bar and the label. Clicking the button flips its selection and,
 * once a controller is set, the mute flag with it.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ui.LayoutBuilder;
import util.DensityUtil;
import video.VideoController;
import widget.ProgressDrawable;

public class VideoInteractionView extends FrameLayout {
    public ImageView getAppIconImageView() {
        return appIcon;
    }

    public TextView getAppTitleTextView() {
        return appTitle;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public TextView getCtaTextView() {
        return ctaText;
    }

    public FrameLayout getPlayFinishView() {
        return playFinishView;
    }

    public FrameLayout getProgressBar() {
        return progressBar;
    }

    public StateButton getSoundControl() {
        return soundButton;
    }

    public TextView getTimeLabel() {
        return timeLabel;
    }

    public void setVideoController(VideoController controller) {
        this.videoController = controller;
        // Applying the button's current state here carries a mute chosen earlier, even one chosen
        // before any controller existed, over to each new video.
        controller.setMute(soundButton.isSelected());
        controller.setProgressListener(this::showProgress);
    }

    public VideoController videoController;

    /**
     * Shows the played part on the bar and the time left as mm:ss.
     */
    public final void showProgress(int positionMillis, int durationMillis) {
        // A zero or negative duration is skipped, which also keeps the division below from
        // dividing by zero.
        if (durationMillis <= 0) {
            return;
        }
        // The played share is passed in thousandths and computed in long, because positionMillis
        // times 1000 passes the int range beyond about 35 minutes; position 15000 of 60000 gives
        // 250.
        progressDrawable.setProgress((int) (positionMillis * 1000L / durationMillis));
        // Time left is rounded up to whole seconds and never drops below zero: 44500 ms left shows
        // 00:45, 125 s shows 02:05, and a position past the duration shows 00:00.
        int left = (int) Math.ceil(Math.max(0, durationMillis - positionMillis) / 1000.0);
        timeLabel.setText(String.format(java.util.Locale.US, "%02d:%02d", left / 60, left % 60));
    }

    public VideoInteractionView(Context context)
    {
        super(context);
        initViews();
    }

    public FrameLayout container;

    // CTA按钮
    public TextView ctaText;

    public FrameLayout progressBar;
    public ImageView appIcon;
    public ProgressDrawable progressDrawable;

    public TextView appTitle;

    /**
     * Runs from the constructor. Children go into container in the order bar, sound button, label,
     * so later ones draw above earlier ones where they overlap.
     */
    public final void initViews()
    {
        FrameLayout.LayoutParams layoutparams;
        layoutparams = LayoutBuilder.matchParent();
        container = new FrameLayout(getContext());
        container.setLayoutParams(layoutparams);
        this.addView(container);
    //------------------------------------------------

        progressBar = new FrameLayout(getContext());

        LayoutBuilder layoutbuilder = new LayoutBuilder(getContext());
        layoutbuilder.width = -1;
        layoutbuilder.height = 4;

        layoutparams = layoutbuilder.gravity(80).build();

        progressBar.setLayoutParams(layoutparams);

        progressDrawable = new ProgressDrawable(1);

        progressBar.setBackground(progressDrawable);

        container.addView(progressBar);

//----------------------------------------------------------

        soundButton = new StateButton(getContext());

        // 两张素材
        soundButton.setImageForState(
                getContext()
                .getApplicationContext()
                .getResources()
                .getIdentifier("icon_shengyin", "drawable", getContext().getPackageName()),
                StateButton.State.NORMAL);

        // Like the call above, this looks up the drawable by resource name in the app's package at
        // runtime. This one is for the selected state, which onSoundClick toggles and which
        // setMute receives as true.
        soundButton.setImageForState(
                getContext()
                .getApplicationContext()
                .getResources()
                .getIdentifier("icon_jingyin", "drawable", getContext().getPackageName()),
                StateButton.State.SELECTED);

        // A 28 by 28 dp square with no gravity, so it sits in the container's top start corner.
        layoutparams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 28), DensityUtil.dpToPx(getContext(), 28));

        soundButton.setLayoutParams(layoutparams);

        container.addView(soundButton);

        // 设置声音Button的onClick()方法
        soundButton.setOnClickListener(this::onSoundClick);

//------------------------------------------------------------------------
        // 时间Label
        timeLabel = new TextView(getContext());

        layoutparams = new FrameLayout.LayoutParams(
                DensityUtil.dpToPx(getContext(), 38),
                DensityUtil.dpToPx(getContext(), 18));
                
        timeLabel.setTextColor(Color.parseColor("#ffffff"));

        timeLabel.setTextSize(11.0f);

        timeLabel.setGravity(Gravity.CENTER);

        layoutparams.gravity = Gravity.END | Gravity.BOTTOM;

        timeLabel.setBackgroundColor(Color.parseColor("#47000000"));

        timeLabel.setLayoutParams(layoutparams);

        container.addView(timeLabel);
    }

    public FrameLayout playFinishView;

    public StateButton soundButton;

    public TextView timeLabel;

    public final void onSoundClick(View paramView) {
        // The selection is flipped first and then read back, so the controller gets the new state.
        // With no controller yet, the choice stays in the button until setVideoController applies
        // it.
        this.soundButton.setSelected(!this.soundButton.isSelected());
        if (this.videoController != null) {
            this.videoController.setMute(this.soundButton.isSelected());
        }
    }
}
