package app.callback;

/**
 * Focus and show time of a shown ad.
 */
public interface AdCallback {
    void onFocusChanged(boolean hasFocus);

    void onTimeElapsed(int elapsedMillis);
}
