package ad.session;

import com.seldenix.ssp.ad.core.base.type.DownloadStatus;

/**
 * The download progress listener.
 */
public interface DownloadProgressListener {
    /**
     * Callback for download progress update.
     *
     * @param status The current download status.
     */
    void onDownloadProgress(DownloadStatus status, int percent, long downloaded, long total);
}
