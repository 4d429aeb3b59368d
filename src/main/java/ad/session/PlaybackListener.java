package ad.session;

/**
 * Listener interface for video playback events.
 */
public interface PlaybackListener {
    /**
     * Called when video playback starts.
     */
    void onPlay();

    /**
     * Called when playback is paused.
     */
    void onPause();

    /**
     * Called when playback completes.
     */
    void onComplete();

    /**
     * Called when the current playback index changes.
     */
    void onIndexChanged(int index);

    /**
     * Called when an error occurs during playback.
     */
    void onError();

    /**
     * Called when a seek is requested.
     */
     void onSeek(int index);
}
