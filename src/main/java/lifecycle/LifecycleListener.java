package lifecycle;

/**
 * Told when the ad's view is shown and when the ad is destroyed.
 */
public interface LifecycleListener {
    void onVisible();

    void onDestroy();
}
