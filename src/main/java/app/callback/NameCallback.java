package app.callback;

/**
 * Receives a file name.
 */
public interface NameCallback {
    void accept(String fileName);
}
