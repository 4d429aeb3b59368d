package app.callback;

/**
 * Receives the installed-app list, as one string.
 */
public interface AppListCallback {
    void accept(String appList);
}
