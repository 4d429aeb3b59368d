package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's one key-value store, and the ids it keeps per install. SDKManager.init opens them.
 */
public final class StorageManager {
    public static final StorageManager INSTANCE = new StorageManager();
    public final KeyValueStore store = new SharedPrefStore();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes sure the preferences {@code name} hold an id under {@code key}: a new random one the
     * first time, kept after that.
     */
    public void init(Context context, String name, String key) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (preferences.getString(key, "").isEmpty()) {
            preferences.edit().putString(key, UUID.randomUUID().toString()).apply();
        }
    }
}
