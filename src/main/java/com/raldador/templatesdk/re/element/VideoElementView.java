package com.raldador.templatesdk.re.element;

import android.widget.FrameLayout;

import video.VideoController;

public class VideoElementView extends FrameLayout
{
    /**
     * Returns the field as is. This class never creates the interaction view.
     */
    public VideoInteractionView getInteractionView() {
        return interactionView;
    }

    /**
     * Always returns null here.
     */
    public VideoController getVideoController() {
        return null;
    }

    public void setupVideoUrl(String url)
    {
        throw new NullPointerException();
    }

    public VideoInteractionView interactionView;

    protected VideoElementView() {
        super(null);
    }
}
