package app.disk;

import java.io.File;

public interface DiskCache {
    /**
     * Writes an entry into the file the disk cache gives it; true when written.
     */
    interface DiskCacheWriter {
        boolean write(File file);
    }
}
