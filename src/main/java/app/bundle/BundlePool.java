package app.bundle;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

public abstract class BundlePool {
    private static final String TAG = "BundlePool";
    private static final int MAX_BUNDLES = 3;
    /** Each thread has its own pooled bundles, so two threads are never handed the same one. */
    public static final ThreadLocal<List<Bundle>> bundles = ThreadLocal.withInitial(() -> {
        List<Bundle> pooled = new ArrayList<>();
        for (int i = 0; i < MAX_BUNDLES; i++) {
            pooled.add(new Bundle());
        }
        return pooled;
    });

    /**
     * Returns the thread's first empty pooled bundle; a bundle counts as free only while empty, so
     * callers must clear it. If none is empty, a new unpooled one is returned.
     */
    public synchronized static Bundle obtain() {
        List<Bundle> pooled = bundles.get();
        for (int i = 0; i < MAX_BUNDLES; i++) {
            if (pooled.get(i).isEmpty())
                return pooled.get(i);
        }
        Logger.debug(TAG, "<create new bundle object>");
        return new Bundle();
    }
}
