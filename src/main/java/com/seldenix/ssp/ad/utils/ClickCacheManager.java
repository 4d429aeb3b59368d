package com.seldenix.ssp.ad.utils;

import android.content.Context;

import ad.session.ClickRecordStore;

/**
 * Keeps the time of each valid SDK-side click, per ad position and click key.
 */
public abstract class ClickCacheManager {
    public static void saveClick(Context context, long timeMillis, String cacheKey) {
        ClickRecordStore store = ClickRecordStore.getInstance();
        store.recordStore.put(store.slotPrefix + cacheKey, timeMillis);
    }
}
