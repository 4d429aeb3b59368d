/*
 * Wraps a Resource in a pooled object that holds off recycling while it is locked. obtain takes an
 * instance from the shared pool and locks it, and recycle only records the request until unlock is
 * called. Once the wrapper is both unlocked and marked for recycling, the wrapped resource is
 * recycled and the wrapper goes back to the pool. The other accessors pass straight through to the
 * wrapped resource.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import app.pool.ObjectPools;
import app.pool.StateVerifier;
import com.google.common.base.Preconditions;

public final class PooledResource
        implements Resource<Object>, ObjectPools.Poolable {
    public static final Pools.Pool<PooledResource> pool =
            ObjectPools.newPool(
                    20,
                    new ObjectPools.Factory<PooledResource>() {
                        @NonNull
                        @Override
                        public PooledResource create() {
                            return new PooledResource();
                        }
                    });
    public final StateVerifier stateVerifier = StateVerifier.newInstance();

    public Resource<Object> resource;

    public boolean locked;
    public boolean recyclePending;

    @SuppressWarnings("unchecked")
    public static <Z> PooledResource obtain(Resource<Z> resource) {
        PooledResource result =
                (PooledResource) Preconditions.checkNotNull(pool.acquire());
        result.init((Resource<Object>) resource);
        return result;
    }

    public final void init(Resource<Object> resource) {
        // Pooled instances are reused, so the flags left over from a previous use must be reset
        // here.
        recyclePending = false;
        locked = true;
        this.resource = resource;
    }

    private void resetForPool() {
        // Dropping the reference before release keeps a pooled instance from holding on to the old
        // resource.
        resource = null;
        pool.release(this);
    }

    @NonNull
    @Override
    public Class<Object> getResourceClass() {
        return resource.getResourceClass();
    }

    /**
     * Allowed once per obtain; a second call throws. A recycle that arrived while the wrapper was
     * locked is carried out now.
     */
    public synchronized void unlock() {
        stateVerifier.verify();
        if (!locked) {
            throw new IllegalStateException("Already unlocked");
        }
        locked = false;
        if (recyclePending) {
            recycle();
        }
    }

    @NonNull
    @Override
    public StateVerifier getState() {
        return stateVerifier;
    }

    @NonNull
    @Override
    public Object get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public synchronized void recycle() {
        stateVerifier.verify();
        // Recording the request first means a later unlock completes it if the wrapper is still
        // locked.
        recyclePending = true;
        if (!locked) {
            resource.recycle();
            resetForPool();
        }
    }
}
