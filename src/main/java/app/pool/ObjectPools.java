/*
 * Wraps an androidx Pools.Pool so that acquire falls back to a Factory when the wrapped pool has
 * nothing to give, and release runs a Resetter before handing the instance back. Instances that
 * implement Poolable get their StateVerifier set to not recycled on acquire and to recycled on
 * release. Static helpers build pools over a SynchronizedPool: list pools whose lists are cleared
 * on release, or plain pools that use one shared no-op resetter.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectPools {

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The wrapped pool returns null when it holds no instance, so a fresh one is made by
            // the factory only in that case.
            T instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }
            // The recycled flag is cleared here and set in release, so each instance handed out
            // reads as in use until it comes back.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getState().setRecycled(false);
            }
            return instance;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getState().setRecycled(true);
            }
            // Reset runs before the wrapped pool sees the instance, so a pooled instance is
            // already reset when the next acquire returns it; the wrapped pool's result is passed
            // through, so false means the pool did not keep it.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    /**
     * Resets an element before returning it to the pool.
     *
     * @param <T> the pooled type
     */
    public interface Resetter<T> {
        void reset(T t);
    }

    /**
     * A factory for creation of objects for the pool.
     *
     * @param <T> the pooled type
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * An interface that can verify whether recycled object is correctly released.
     */
    public interface Poolable {
        /**
         * Returns a {@link StateVerifier} object, used to ensure the {@code
         * Poolable} is successfully released when returned back to a pool.
         *
         * @return a {@link StateVerifier} object.
         */
        StateVerifier getState();
    }

    /**
     * One raw instance serves every type, because reset ignores its argument.
     */
    public static final Resetter NOOP_RESETTER = new Resetter() {
        @Override
        public void reset(Object t) {
        }
    };

    public static <T> Pools.Pool<List<T>> newDefaultListPool() {
        // The default list pool keeps at most 20 released lists.
        return newListPool(20);
    }

    /**
     * maxSize caps how many released lists the synchronized pool keeps; each list is cleared on
     * release, so acquire always returns an empty list.
     */
    public static <T> Pools.Pool<List<T>> newListPool(int maxSize) {
        return newFactoryPool(new Pools.SynchronizedPool<List<T>>(maxSize), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> t) {
                t.clear();
            }
        });
    }

    public static <T> Pools.Pool<T> newPool(int maxSize, Factory<T> factory) {
        return withFactory(new Pools.SynchronizedPool<T>(maxSize), factory);
    }

    /**
     * With the no-op resetter, released instances keep whatever state they had when the next
     * caller acquires them.
     */
    public static <T> Pools.Pool<T> withFactory(Pools.Pool<T> poolToWrap, Factory<T> factory) {
        Resetter<T> noOpResetter = noOpResetter();
        return new FactoryPool<T>(poolToWrap, factory, noOpResetter);
    }

    public static <T> Pools.Pool<T> newFactoryPool(Pools.Pool<T> poolToWrap, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<T>(poolToWrap, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> noOpResetter() {
        // The unchecked cast holds for any T because the shared resetter never reads its argument.
        return (Resetter<T>) NOOP_RESETTER;
    }
}
