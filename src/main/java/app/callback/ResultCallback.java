package app.callback;

/**
 * Receives a result, which may be null.
 */
public interface ResultCallback {
    void accept(Object result);
}
