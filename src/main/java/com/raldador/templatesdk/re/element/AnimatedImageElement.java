package com.raldador.templatesdk.re.element;

import android.widget.ImageView;

public class AnimatedImageElement extends BaseAnimatedElement
{
    public ImageView animatedImage;
    
    @Override
    public void start() {
        this.getConf();
        throw null;
    }
    
    @Override
    public void stop() {
        // Cancels any animation on the image. animatedImage must already be assigned.
        final ImageView animatedImage = this.animatedImage;
        animatedImage.clearAnimation();
    }
}
