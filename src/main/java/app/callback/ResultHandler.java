/*
 * Receives either a result with a message, or an error code, message and detail.
 */
package app.callback;

public interface ResultHandler {
    void onError(int code, String message, String detail);

    void onResult(Object result, String message);
}
