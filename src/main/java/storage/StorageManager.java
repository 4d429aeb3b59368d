package storage;

/**
 * The SDK's one key-value store. SDKManager.init opens it.
 */
public final class StorageManager {
    public static final StorageManager INSTANCE = new StorageManager();
    public final KeyValueStore store = new SharedPrefStore();

    public static StorageManager getInstance() {
        return INSTANCE;
    }
}
