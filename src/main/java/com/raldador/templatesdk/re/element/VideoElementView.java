/*
 * Stacks a full-size SurfaceView under a full-size VideoInteractionView and drives one
 * VideoController at a time. setupVideoUrl releases any earlier controller, makes a new one, gives
 * it the surface if it is ready, links it to the interaction view and the playback listener, and
 * sets its data source last. The surface callback then attaches or detaches the surface for
 * whichever controller is current.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.raldador.templatesdk.re.video.entity.DataSource;

import ad.session.PlaybackListener;
import video.VideoController;

public class VideoElementView extends FrameLayout
{
    public VideoInteractionView getInteractionView() {
        return interactionView;
    }

    /**
     * The controller of the video set up last; null before setupVideoUrl.
     */
    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * Plays a local file in this view, replacing (and releasing) any earlier video.
     */
    public void setupVideoUrl(String url)
    {
        if (videoController != null) {
            videoController.release();
        }
        videoController = new VideoController();
        // The surface may not exist yet. When it is not valid, surfaceCreated attaches the holder
        // later instead.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            videoController.setSurfaceHolder(surfaceView.getHolder());
        }
        interactionView.setVideoController(videoController);
        // playbackListener is read at this moment, so it must be assigned before setupVideoUrl to
        // hear this video.
        videoController.setPlaybackListener(playbackListener);
        videoController.setDataSource(new DataSource(url));
    }

    public VideoInteractionView interactionView;
    public VideoController videoController;
    /** Hears the playback of every video set up here. */
    public PlaybackListener playbackListener;
    public final SurfaceView surfaceView;

    public VideoElementView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (videoController != null) {
                    videoController.setSurfaceHolder(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaches the destroyed surface; surfaceCreated hands over the next one.
                if (videoController != null) {
                    videoController.setSurface(null);
                }
            }
        });
        addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the surface view, so it lies on top of the video.
        interactionView = new VideoInteractionView(context);
        addView(interactionView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
