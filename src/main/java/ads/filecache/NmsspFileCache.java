/*
 * Download cache in the app's external cache directory under nmssp_download, kept as a lazily
 * created singleton. Files are named by buildFileName with the URL's extension kept.
 */
package ads.filecache;

import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;

public class NmsspFileCache extends AbstractFileCache {
    public static volatile NmsspFileCache instance;

    public NmsspFileCache(final String dir) {
        super(dir, 0);
    }

    /**
     * Double-checked locking; the volatile field makes the built instance visible to other
     * threads.
     */
    public static NmsspFileCache getInstance() {
        if(instance == null){
            synchronized (NmsspFileCache.class) {
                if(instance == null){
                    instance = new NmsspFileCache(NmsspFileCache.getCacheDirPath());
                }
            }
        }
        return instance;
    }

    public static String getCacheDirPath() {
        // Gives null while no application is registered.
        if(ActivityDurationTracker.getInstance().getApplication() == null) return null;
        return ActivityDurationTracker.getInstance().getApplication().getExternalCacheDir() + "/nmssp_download";
    }

    @Override
    public final String toFileName(String url) {
        return FileUtils.buildFileName(url, true);
    }
}
