/*
 * Wraps one MediaPlayer as a PlayerBase. setDataSource prepares it asynchronously; start called
 * before preparation only records playWhenReady, and the prepared listener then applies the mute
 * state and starts playback. Lifecycle steps pass PlayerBase event codes through onEvent to the
 * progress timer, whose tick callback feeds both listeners. start, pause, resume, setMute,
 * isPlaying and the surface setters check released before touching the player.
 */
package video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.raldador.templatesdk.re.video.entity.DataSource;

import ad.session.PlaybackListener;
import app.log.Logger;
import app.video.player.PlaybackController;
import app.video.player.PlayerBase;
import app.video.player.PlayerListener;

/**
 * Plays one video through MediaPlayer. Player events (the PlayerBase codes) drive a progress timer
 * that reports position and duration every 500 ms, and the position to the playback listener while
 * playing.
 */
public class VideoController extends PlayerBase implements PlayerListener {
    /**
     * These codes are sent through onEvent to the progress timer at the matching steps below.
     */
    public static final int DATA_SOURCE_SET = -99001;
    public static final int PAUSE = -99005;
    public static final int RESUME = -99006;
    public static final int DESTROY = -99009;
    public static final int VIDEO_RENDER_START = -99015;
    public static final int PLAY_COMPLETE = -99016;

    public final MediaPlayer player = new MediaPlayer();
    /**
     * Ticks every 500 ms. It is driven by the events given to onPlayerEvent, and is also stopped
     * directly on pause and on error.
     */
    public final PlaybackController progressTimer = new PlaybackController(500);
    public PlaybackListener playbackListener;
    public ProgressListener progressListener;
    public boolean prepared;
    /**
     * Set by start while the player is not yet prepared and cleared by pause, so a pause before
     * preparation cancels the pending start.
     */
    public boolean playWhenReady;
    /**
     * Kept so that setMute called before preparation is applied again once the player is prepared.
     */
    public boolean muted;
    public boolean released;
    public DataSource dataSource;

    public interface ProgressListener {
        void onProgress(int positionMillis, int durationMillis);
    }

    public VideoController() {
        // Progress is reported whenever the player is prepared and not released, even while
        // paused. The playback listener gets the position only while the player is actually
        // playing.
        progressTimer.setCallback(() -> {
            if (progressListener != null && prepared && !released) {
                progressListener.onProgress(player.getCurrentPosition(), player.getDuration());
            }
            if (playbackListener != null && isPlaying()) {
                playbackListener.onIndexChanged(player.getCurrentPosition());
            }
        });
        player.setOnPreparedListener(mp -> {
            // prepared is set before setMute and start, because start returns early while prepared
            // is false.
            prepared = true;
            setMute(muted);
            if (playWhenReady) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            // Completion sends PLAY_COMPLETE to the timer, then reports the position as equal to
            // the duration, for example 30000 of 30000 ms, so a progress bar ends full.
            onEvent(PLAY_COMPLETE, null);
            if (progressListener != null) {
                progressListener.onProgress(player.getDuration(), player.getDuration());
            }
            if (playbackListener != null) {
                playbackListener.onComplete();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Logger.error("VideoController", "play error: " + what + ", " + extra);
            progressTimer.stop();
            if (playbackListener != null) {
                playbackListener.onError();
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        try {
            // If a data source was already set on this player, this throws IllegalStateException,
            // which is caught below and reported as onError.
            player.setDataSource(dataSource.data);
            player.prepareAsync();
            // DATA_SOURCE_SET is sent only after prepareAsync has been called without throwing.
            onEvent(DATA_SOURCE_SET, null);
        } catch (Exception e) {
            Logger.error("VideoController", "setDataSource: " + dataSource.data, e);
            if (playbackListener != null) {
                playbackListener.onError();
            }
        }
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Plays now when prepared, else as soon as it is.
     */
    public void start() {
        if (released) {
            return;
        }
        if (!prepared) {
            playWhenReady = true;
            return;
        }
        // Calls MediaPlayer.start without checking isPlaying, then sends VIDEO_RENDER_START and
        // onPlay.
        player.start();
        onEvent(VIDEO_RENDER_START, null);
        if (playbackListener != null) {
            playbackListener.onPlay();
        }
    }

    public void pause() {
        // Cleared even when nothing is playing, which cancels a start queued before preparation.
        playWhenReady = false;
        if (prepared && !released && player.isPlaying()) {
            player.pause();
            progressTimer.stop();
            if (playbackListener != null) {
                playbackListener.onPause();
            }
        }
    }

    public void resume() {
        // A prepared, paused player is restarted and sends RESUME. Otherwise start handles the
        // call: it queues the start when not prepared, returns when released, and when already
        // playing it starts again, which resends VIDEO_RENDER_START and onPlay.
        if (prepared && !released && !player.isPlaying()) {
            player.start();
            onEvent(RESUME, null);
            if (playbackListener != null) {
                playbackListener.onPlay();
            }
        } else {
            start();
        }
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        if (!released) {
            // Sets volume 0 or 1 on both channels. The prepared listener calls this again with the
            // stored flag.
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public boolean isPlaying() {
        return prepared && !released && player.isPlaying();
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        // DESTROY reaches the timer before released is set and the player is freed. The early
        // return above makes a second release do nothing.
        onEvent(DESTROY, null);
        released = true;
        player.release();
    }

    @Override
    public void onEvent(int code, Bundle event) {
        // Every event code goes to the progress timer, with the Bundle passed along unchanged.
        progressTimer.onPlayerEvent(code, event);
    }

    @Override
    public void setSurface(Surface surface) {
        if (!released) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (!released) {
            player.setDisplay(surfaceHolder);
        }
    }
}
