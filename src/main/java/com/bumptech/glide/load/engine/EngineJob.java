package com.bumptech.glide.load.engine;

/**
 * The project's own load job (not Glide's): p() tells whether it may only read the cache.
 */
public class EngineJob {
    public final boolean onlyRetrieveFromCache;

    public EngineJob(boolean onlyRetrieveFromCache) {
        this.onlyRetrieveFromCache = onlyRetrieveFromCache;
    }

    public boolean p() {
        return onlyRetrieveFromCache;
    }
}
