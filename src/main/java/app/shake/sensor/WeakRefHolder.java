/*
 * Process-wide singleton holding a single public WeakReference field for callers to set and read.
 */
package app.shake.sensor;

import java.lang.ref.WeakReference;

public final class WeakRefHolder {

    public static final WeakRefHolder INSTANCE = new WeakRefHolder();
    public WeakReference ref;

    public static WeakRefHolder getInstance() {
        return INSTANCE;
    }
}
