package storage;

import android.content.Context;

/**
 * A named store of string and long values kept on the device.
 */
public interface KeyValueStore {
    void init(Context context, String name);

    String getString(String key);

    String getString(String key, String defaultValue);

    long getLong(String key, long defaultValue);

    void put(String key, String value);

    void put(String key, long value);

    void remove(String key);
}
