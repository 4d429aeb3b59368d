/*
 * Checks the pooling and caching helpers of the resource-loading code: object pools, a pooled
 * resource wrapper that delays recycling while locked, and a handler that posts nested recycles to
 * the main looper. It also covers the job map that keeps online and cache-only jobs apart, cache
 * key building and digesting, the encoder-backed disk writer and the per-thread Bundle pool. Each
 * test builds its own objects, apart from the static obtain calls, which draw from shared pools.
 */
package app.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.EngineJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.bundle.BundlePool;
import app.load.Key;
import app.load.Options;
import app.pool.ObjectPools;

@RunWith(RobolectricTestRunner.class)
public class PoolsAndCacheTest {
    /** A resource that counts its recycles, and recycles another one from inside its own. */
    static class CountingResource implements Resource<Object> {
        /**
         * Counts recycle calls, so a test sees whether a recycle ran now, later or not at all.
         */
        int recycled;
        /**
         * Does nothing by default. The nested-recycle test replaces it so that this resource
         * recycles another one from inside its own recycle.
         */
        Runnable onRecycle = () -> { };

        public Class<Object> getResourceClass() {
            return Object.class;
        }

        public Object get() {
            return "data";
        }

        public int getSize() {
            return 4;
        }

        public void recycle() {
            recycled++;
            onRecycle.run();
        }
    }

    static Key key(String name) {
        return new Key() {
            public void updateDiskCacheKey(MessageDigest digest) {
                // Each key feeds only its name's UTF-8 bytes, which lets a test compute an
                // expected digest by hand.
                digest.update(name.getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    @Test
    public void factoryPoolReusesAndListPoolClears() {
        // A pool of one. release keeps first and the next acquire hands it back. The acquire after
        // that finds the pool empty and builds a new StringBuilder through the factory.
        Pools.Pool<StringBuilder> pool = ObjectPools.newPool(1, StringBuilder::new);
        StringBuilder first = pool.acquire();
        assertTrue(pool.release(first));
        assertSame(first, pool.acquire());
        assertNotSame(first, pool.acquire());

        Pools.Pool<List<String>> lists = ObjectPools.newDefaultListPool();
        List<String> list = lists.acquire();
        list.add("a");
        lists.release(list);
        // The list pool empties a list on its way through, so the "a" added before release is gone
        // when the list is acquired again.
        assertTrue(lists.acquire().isEmpty());
    }

    @Test
    public void pooledResourceDefersRecycleUntilUnlocked() {
        CountingResource resource = new CountingResource();
        PooledResource wrapper = PooledResource.obtain(resource);
        assertEquals("data", wrapper.get());

        // Recycling while the wrapper is still locked only marks it. The wrapped resource is
        // recycled when unlock runs, and then the wrapper goes back to the pool.
        wrapper.recycle();
        assertEquals(0, resource.recycled);
        wrapper.unlock();
        assertEquals(1, resource.recycled);
        // back in the pool: the state verifier refuses further use
        assertThrows(IllegalStateException.class, wrapper::unlock);
        assertSame(wrapper, PooledResource.obtain(new CountingResource()));
    }

    @Test
    public void nestedRecycleIsPostedToMainLooper() {
        RecycleHandler handler = new RecycleHandler();
        CountingResource inner = new CountingResource();
        CountingResource outer = new CountingResource();
        // outer recycles inner from inside the handler's own recycle call. The handler therefore
        // posts that inner recycle to the main looper instead of running it in place, and idling
        // the looper runs it.
        outer.onRecycle = () -> handler.recycleOrDefer(inner);

        handler.recycleOrDefer(outer);
        assertEquals(1, outer.recycled);
        assertEquals(0, inner.recycled);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, inner.recycled);
    }

    @Test
    public void jobMapKeepsOnlineAndCacheOnlyJobsApart() {
        JobMap jobs = new JobMap();
        Key key = key("k");
        EngineJob online = new EngineJob(false);
        EngineJob cacheOnly = new EngineJob(true);
        jobs.putJob(key, online);
        jobs.putJob(key, cacheOnly);
        // Both jobs share one key yet sit side by side, chosen by the cache-only flag.
        assertSame(online, jobs.getJob(key, false));
        assertSame(cacheOnly, jobs.getJob(key, true));

        // Removing with a different job of the same kind leaves the stored one in place. Passing
        // the stored instance itself removes it.
        jobs.removeJob(key, new EngineJob(false));
        assertSame(online, jobs.getJob(key, false));
        jobs.removeJob(key, online);
        assertNull(jobs.getJob(key, false));
    }

    @Test
    public void keysAndDiskWriter() throws Exception {
        Key source = key("source");
        Key signature = key("signature");
        Options options = new Options();
        EngineKeyFactory factory = new EngineKeyFactory();
        // Equal inputs give equal keys. Changing just the fourth argument from 20 to 21 gives
        // unequal ones.
        assertEquals(factory.buildKey("m", signature, 10, 20, Collections.emptyMap(), String.class, String.class, options),
                factory.buildKey("m", signature, 10, 20, Collections.emptyMap(), String.class, String.class, options));
        assertFalse(factory.buildKey("m", signature, 10, 20, Collections.emptyMap(), String.class, String.class, options)
                .equals(factory.buildKey("m", signature, 10, 21, Collections.emptyMap(), String.class, String.class, options)));

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        new DataCacheKey(source, signature).updateDiskCacheKey(digest);
        // The data key digests the source key and then the signature key, so its SHA-256 equals
        // that of "source" followed by "signature".
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("sourcesignature".getBytes(StandardCharsets.UTF_8)), digest.digest());

        File file = File.createTempFile("entry", ".bin");
        List<Object> written = new ArrayList<>();
        // The encoder records the data and returns true only for this same file and this same
        // Options instance. write's result thus shows that all three were passed through.
        EncoderCacheWriter writer = new EncoderCacheWriter((data, target, opts) -> {
            written.add(data);
            return target.equals(file) && opts == options;
        }, "payload", options);
        assertTrue(writer.write(file));
        assertEquals(Collections.singletonList("payload"), written);
        Files.delete(file.toPath());
    }

    @Test
    public void bundlePoolHandsOutEmptyBundles() throws Exception {
        ExecutorService other = Executors.newSingleThreadExecutor();
        // A Bundle obtained on another thread differs from the one this thread gets.
        assertNotSame(other.submit(BundlePool::obtain).get(), BundlePool.obtain());
        other.shutdown();
        Bundle first = BundlePool.obtain();
        assertTrue(first.isEmpty());
        first.putString("k", "v");
        // While first still holds "k", obtain hands out another Bundle. Once first is cleared, the
        // pool gives it out again.
        Bundle second = BundlePool.obtain();
        assertNotSame(first, second);
        first.clear();
        assertSame(first, BundlePool.obtain());
    }
}
