package app.bundle;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

public abstract class BundlePool {
    private static final String TAG = "BundlePool";
    private static final int MAX_BUNDLES = 3;
    public static List<Bundle> bundles = new ArrayList<>();

    static {
        for (int i = 0; i < MAX_BUNDLES; i++) {
            bundles.add(new Bundle());
        }
    }

    /**
     * Returns the first empty pooled bundle; a bundle counts as free only while empty, so callers
     * must clear it. If none is empty, a new unpooled one is returned.
     */
    public synchronized static Bundle obtain() {
        for (int i = 0; i < MAX_BUNDLES; i++) {
            if (bundles.get(i).isEmpty())
                return bundles.get(i);
        }
        Logger.debug(TAG, "<create new bundle object>");
        return new Bundle();
    }
}
