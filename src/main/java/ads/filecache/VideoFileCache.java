/*
 * A context file cache with a size limit of 104857600 bytes, which is 100 MiB.
 */
package ads.filecache;

public final class VideoFileCache extends ContextFileCache {
    public VideoFileCache(final String dir) {
        super(dir, 104857600L);
    }
}
