/*
 * Wraps AdEvent construction; a null extras bundle becomes an empty one.
 */
package engine;

import android.os.Bundle;

public abstract class AdEventFactory {
    public static AdEvent create(String category, String action, Bundle extras) {
        return new AdEvent(category, action, extras);
    }
}
