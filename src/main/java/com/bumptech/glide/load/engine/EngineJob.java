package com.bumptech.glide.load.engine;

/**
 * The project's own load job (not Glide's): onlyRetrieveFromCache() tells whether it may only
 * read the cache.
 */
public class EngineJob {
    public final boolean onlyRetrieveFromCache;

    public EngineJob(boolean onlyRetrieveFromCache) {
        this.onlyRetrieveFromCache = onlyRetrieveFromCache;
    }

    public boolean onlyRetrieveFromCache() {
        return onlyRetrieveFromCache;
    }
}
