package ad.session;

/**
 * What a session tells the ad object of its format; each format hears the events it needs.
 */
public interface AdVideoCallback {
    /** The ad's material could not be had. */
    default void markLoadFailed(int code, String message) {
    }

    /** The ad became visible for the first time: bind its media. */
    default void onReady() {
    }

    /** The ad is shown, on every (re)show. */
    default void onAdShown() {
    }

    default void onAdClicked() {
    }

    default void onVideoClicked() {
    }

    /** The ad was hidden, or the user left it. */
    default void onAdExposed() {
    }

    default void onAdClosed() {
    }

    default void skip() {
    }

    /** Milliseconds the ad has been shown. */
    default void onProgress(long timeMillis) {
    }
}
