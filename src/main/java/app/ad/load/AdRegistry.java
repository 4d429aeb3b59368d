/*
 * Keeps one process-wide map from each ad session's request id to a weak reference to its wrapper,
 * so a wrapper can be looked up by id without being kept alive.
 */
package app.ad.load;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps session request ids to their live [BaseAd] wrappers, held weakly.
 */
public final class AdRegistry {

    public static AdRegistry instance = new AdRegistry();

    public final Map<String, WeakReference<BaseAd>> adsByKey = new ConcurrentHashMap<>();

    public static AdRegistry getInstance() {
        return instance;
    }

    public final BaseAd findAd(String key) {
        WeakReference<BaseAd> ref = adsByKey.get(key);
        return ref != null ? ref.get() : null;
    }
}
