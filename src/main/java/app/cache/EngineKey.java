/*
 * Memory-cache key built from eight load parts. Two keys are equal, and hash alike, when every
 * part is equal by its own equals, with width and height compared as boxed ints.
 */
package app.cache;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import app.load.Key;
import app.load.Options;

/**
 * Memory-cache key of a load, equal when all eight parts are equal. It never goes to disk.
 */
public final class EngineKey implements Key {
    public final Object model;
    public final Key signature;
    public final int width;
    public final int height;
    public final Map transformations;
    public final Class<?> resourceClass;
    public final Class<?> transcodeClass;
    public final Options options;

    public EngineKey(Object model, Key signature, int width, int height, Map transformations,
                     Class<?> resourceClass, Class<?> transcodeClass, Options options) {
        this.model = model;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformations = transformations;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
        this.options = options;
    }

    /**
     * equals and hashCode both use this one array, which keeps them consistent; a new field counts
     * only once it is added here.
     */
    private Object[] parts() {
        return new Object[]{model, signature, width, height, transformations, resourceClass, transcodeClass, options};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EngineKey && Arrays.equals(parts(), ((EngineKey) o).parts());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(parts());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Throws on any call, so this key can never be used where a disk cache key is written.
        throw new UnsupportedOperationException();
    }
}
