/*
 * Keeps an in-memory set of downloaded package names mirrored to the store as one comma-joined
 * string under KEY. init reloads the set from the store, and markDownloaded writes the whole set
 * back only when a name is new. All three methods synchronize on the class.
 */
package packages;

import java.util.HashSet;
import java.util.Set;

import storage.StorageManager;

/**
 * The apps whose APK the SDK has downloaded, kept in the SDK's store.
 */
public abstract class PackageChecker {
    public static final String KEY = "downloaded_packages";
    public static final Set<String> downloaded = new HashSet<>();

    public static synchronized void init() {
        downloaded.clear();
        // An empty stored value splits to a single empty string, which is skipped, so the set ends
        // up empty.
        for (String name : StorageManager.getInstance().store.getString(KEY).split(",")) {
            if (!name.isEmpty()) {
                downloaded.add(name);
            }
        }
    }

    public static synchronized boolean isDownloaded(String packageName) {
        return packageName != null && downloaded.contains(packageName);
    }

    public static synchronized void markDownloaded(String packageName) {
        if (packageName != null && !packageName.isEmpty() && downloaded.add(packageName)) {
            StorageManager.getInstance().store.put(KEY, String.join(",", downloaded));
        }
    }
}
