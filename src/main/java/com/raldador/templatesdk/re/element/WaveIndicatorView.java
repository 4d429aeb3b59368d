/*
 * Call-to-action indicator that start sets running with three endless animators: one scales the
 * centred ctaView up and back, one lights four stacked wave images in a moving pattern, and one
 * slides moveImageView upward. Each animator is kept in animators so that stop can end it. All
 * four wave images come from the constructor, and applyWaveAlpha indexes every one of them.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.view.Gravity;
import java.util.ArrayList;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import config.swipe.SwipeHandler;
import util.DensityUtil;

import java.util.Iterator;
import java.util.List;

public class WaveIndicatorView extends BaseAnimatedElement {
    /**
     * Serves both as the wave animator's duration and as the start delay of the wave and slide
     * animators.
     */
    public int delay;
    public RelativeLayout ctaView;
    public List<Animator> animators;
    public int maxOffset;
    public List<ImageView> imageViews;
    public int cycleDuration;
    public ImageView moveImageView;
    public SwipeHandler swipe;
    public int fadeDuration;

    public final void applyWaveAlpha(ValueAnimator animator) {
        // The value from 0 to maxOffset splits into a wave index in steps of 15 and a phase from 0
        // to 2 in steps of 5 within each 15.
        int floor = (int) animator.getAnimatedValue();
        int wave = floor / 15; // 波浪
        int alpha = floor % 15 / 5; // 透明

        /*
         * 最终呈现4个波动动画
         */

        int step = 0;
        // Even waves blank image 0 and light images 1 to 3; odd waves blank image 3 and light
        // images 0 to 2. Example: value 37 gives wave 2 and phase 1, so image 0 is 0, image 3 is
        // 0.3, image 2 is 0.6 and image 1 is 1.0.
        if (wave % 2 == step) {
            imageViews.get(step).setAlpha(0.0f);
            step++;
        } else {
            imageViews.get(3).setAlpha(0.0f);
        }

        if (alpha == 0) {
            // 重置透明度
            imageViews.get(step + 2).setAlpha(0.3f);
            imageViews.get(step + 1).setAlpha(0.6f);
            imageViews.get(step).setAlpha(0.0f);
        } else if (alpha == 1) {
            imageViews.get(step + 2).setAlpha(0.3f);
            imageViews.get(step + 1).setAlpha(0.6f);
            imageViews.get(step).setAlpha(1.0f);
        } else {
            // At phase 2 the farthest image of the lit trio goes dark while the nearest stays at
            // full alpha.
            imageViews.get(step + 2).setAlpha(0.0f);
            imageViews.get(step + 1).setAlpha(0.6f);
            imageViews.get(step).setAlpha(1.0f);
        }

    }

    public final void applySlide(ValueAnimator animator) {
        int floor = (int) animator.getAnimatedValue();

        moveImageView.setAlpha(1.0f);
        // 设置边距 来移动图片
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) moveImageView.getLayoutParams();
        // topMargin falls from 75 dp to 0 as the value rises, so the image moves up; value 30
        // places it 45 dp from the top.
        params.topMargin = DensityUtil.dpToPx(getContext(), 75 - floor);
        moveImageView.setLayoutParams(params);
    }

    public View getCtaView() {
        return this.ctaView;
    }

    public SwipeHandler getSwipe() {
        return this.swipe;
    }

    @Override
    public void start() {

        // The pulse reverses each cycle, so the scale rises over cycleDuration and falls over the
        // next.
        ValueAnimator waveTopAm = ValueAnimator.ofInt(0, maxOffset);
        waveTopAm.setDuration(cycleDuration);
        waveTopAm.setRepeatMode(ValueAnimator.REVERSE);
        waveTopAm.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        waveTopAm.addUpdateListener(this::onPulseUpdate);
        waveTopAm.start();

        // 波动渐现动画
        ValueAnimator waveAlphaAm = ValueAnimator.ofInt(0, maxOffset);
        // With the defaults this runs 0 to 60 in 600 ms, restarting each time, after a 600 ms
        // delay it shares with the slide.
        waveAlphaAm.setDuration(this.delay);
        waveAlphaAm.setRepeatMode(ValueAnimator.RESTART);
        waveAlphaAm.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        waveAlphaAm.setStartDelay(delay);
        waveAlphaAm.addUpdateListener(this::applyWaveAlpha);
        waveAlphaAm.start();

        // scrollSlide
        ValueAnimator waveImageAm = ValueAnimator.ofInt(0, 75);
        waveImageAm.setDuration(this.fadeDuration);
        waveImageAm.setRepeatMode(ValueAnimator.RESTART);
        waveImageAm.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        waveImageAm.setStartDelay(delay);
        waveImageAm.addUpdateListener(this::applySlide);
        waveImageAm.start();

        animators.add(waveTopAm);
        animators.add(waveAlphaAm);
        animators.add(waveImageAm);
    }

    public WaveIndicatorView(Context context) {
        super(context);
        this.animators = new ArrayList<>();
        this.imageViews = new ArrayList<>();
        this.maxOffset = 60;
        this.cycleDuration = 1000;
        this.delay = 600;
        this.fadeDuration = 1500;
        this.ctaView = new RelativeLayout(context);
        this.addView(this.ctaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        for (int i = 0; i < 4; i++) {
            ImageView wave = new ImageView(context);
            wave.setAlpha(0.0f);
            this.imageViews.add(wave);
            this.addView(wave, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        }
        this.moveImageView = new ImageView(context);
        this.addView(this.moveImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Pulses the call-to-action: up to 10% larger at maxOffset.
     */
    public final void onPulseUpdate(ValueAnimator animator) {
        // Math.max guards against a zero maxOffset; value 30 of 60 gives a scale of 1 + 3/60 =
        // 1.05.
        float scale = 1.0f + 0.1f * (int) animator.getAnimatedValue() / Math.max(1, maxOffset);
        ctaView.setScaleX(scale);
        ctaView.setScaleY(scale);
    }

    @Override
    public void stop() {
        // Each call to start appends three animators, so stop ends every one started since the
        // last stop and then empties the list.
        for (Iterator it = animators.iterator(); it.hasNext();)
            ((Animator) it.next()).end();

        animators.clear();
    }
}
