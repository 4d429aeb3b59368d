/*
 * Every read and write checks preferences first, so until init gets a non-null context, reads
 * return their defaults and writes do nothing. The one-argument getString defaults to an empty
 * string.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * KeyValueStore over SharedPreferences. Before init, or with no context, reads give the defaults
 * and writes are dropped.
 */
public class SharedPrefStore implements KeyValueStore {
    /**
     * Stays null until init gets a context. A later init with a null context leaves the earlier
     * preferences in place.
     */
    public SharedPreferences preferences;

    @Override
    public void init(Context context, String name) {
        if (context != null) {
            // Calling init again with another name switches all later reads and writes to that
            // file.
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    @Override
    public String getString(String key) {
        return getString(key, "");
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return preferences == null ? defaultValue : preferences.getLong(key, defaultValue);
    }

    @Override
    public void put(String key, String value) {
        if (preferences != null) {
            // apply updates memory at once and writes to disk in the background, so a read right
            // after sees the new value.
            preferences.edit().putString(key, value).apply();
        }
    }

    @Override
    public void put(String key, long value) {
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }

    @Override
    public void remove(String key) {
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }
}
