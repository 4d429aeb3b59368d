/*
 * Wraps another Resource and forwards every call to it unchanged. Class, value, size and recycling
 * all come from the wrapped resource.
 */
package com.bumptech.glide.load.engine;

import app.cache.Resource;

/**
 * The project's own wrapper of a resource a job produced (not Glide's).
 */
public class EngineResource<Z> implements Resource<Z> {
    public final Resource<Z> resource;

    public EngineResource(Resource<Z> resource) {
        this.resource = resource;
    }

    @Override
    public Class<Z> getResourceClass() {
        return resource.getResourceClass();
    }

    @Override
    public Z get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public void recycle() {
        // Recycling the wrapper recycles the wrapped resource.
        resource.recycle();
    }
}
