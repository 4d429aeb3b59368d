/*
 * Holds one image that fills the element and, on start, rocks it back and forth around its centre
 * until stop clears the animation.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import android.widget.ImageView;

public class AnimatedImageElement extends BaseAnimatedElement
{
    public ImageView animatedImage;
    
    public AnimatedImageElement(Context context) {
        super(context);
        this.animatedImage = new ImageView(context);
        this.addView(this.animatedImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Swings the image by 15 degrees each way, endlessly, until stop.
     */
    @Override
    public void start() {
        // A pivot of 0.5, 0.5 relative to the image itself is its centre.
        RotateAnimation swing = new RotateAnimation(-15f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        swing.setDuration(300);
        // REVERSE plays every other repeat backwards, so one sweep takes 300 ms and a full swing
        // there and back takes 600 ms.
        swing.setRepeatMode(Animation.REVERSE);
        swing.setRepeatCount(Animation.INFINITE);
        this.animatedImage.startAnimation(swing);
    }
    
    @Override
    public void stop() {
        final ImageView animatedImage = this.animatedImage;
        // clearAnimation ends the endless animation; a later start builds a new one.
        animatedImage.clearAnimation();
    }
}
