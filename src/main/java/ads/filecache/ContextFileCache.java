/*
 * Roots a cache in the app's internal files directory, under a fixed subfolder plus the given dir,
 * and names files with buildFileName keeping the URL extension.
 */
package ads.filecache;

import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;

public abstract class ContextFileCache extends AbstractFileCache {
    public ContextFileCache(final String dir, final long sizeLimit) {
        super(ActivityDurationTracker.getInstance().getContext().getFilesDir()+"/com.yt.ad.file.cache/"+dir, sizeLimit);
    }

    @Override
    public String toFileName(final String url) {
        return FileUtils.buildFileName(url, true);
    }
}
