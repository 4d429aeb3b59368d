/*
 * Fetches videos into a disk cache and reads how long they run. The single instance owns a
 * VideoFileCache under "video". loadVideo hands back the cached file when one exists. Otherwise it
 * downloads through HttpClientManager to that cache's path for the URL, so the next call for the
 * same URL finds the file on disk. getVideoDuration does not use the cache and reads duration
 * metadata from any file given.
 */
package ads.filecache;

import android.media.MediaMetadataRetriever;

import app.callback.RequestCallback;
import app.http.HttpClientManager;
import app.log.Logger;

import java.io.File;

public final class VideoLoader {
    public static final VideoLoader INSTANCE = new VideoLoader();

    public final VideoFileCache videoCache;

    public VideoLoader() {
        this.videoCache = new VideoFileCache("video");
    }

    public static VideoLoader getInstance() {
        return INSTANCE;
    }

    public final void loadVideo(String url, final RequestCallback callback) {
        // A cache hit calls back at once on the caller's thread, with no network request.
        if(videoCache.hasFile(url)) {
            Logger.info("VideoLoader", "loadVideo: "+url+" from disk");
            callback.onSuccess(videoCache.getFile(url));
            return;
        }
        final String path = videoCache.getPath(url);
        HttpClientManager.getInstance().download(url, new File(path), new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                File file = (File) result;
                Logger.info("VideoLoader", "loadVideo: "+url+", from network, into "+file.getAbsolutePath());
                callback.onSuccess(file);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.warn("VideoLoader", "onFailure: "+code+", "+msg);
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * Returns milliseconds, the unit of the duration metadata key. Returns 0 for a null or missing
     * file, absent metadata, or a read failure, which is printed rather than thrown.
     */
    public static long getVideoDuration(File videoFile) {
        if (videoFile == null || !videoFile.exists()) {
            return 0;
        }

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        long duration = 0;

        try {
            mmr.setDataSource(videoFile.getAbsolutePath());

            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationStr != null) {
                duration = Long.parseLong(durationStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                // release() declares IOException on newer SDKs; pass it on unchanged
                VideoLoader.<RuntimeException>rethrow(e);
            }
        }
        return duration;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
