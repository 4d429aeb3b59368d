/*
 * Reports a request's response on success, or a code and message on failure.
 */
package app.callback;

public interface RequestCallback {
    void onSuccess(Object response);

    void onFailure(int code, String message);
}
