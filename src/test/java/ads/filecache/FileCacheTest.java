/*
 * Robolectric tests of the file cache package against a local MockWebServer. They cover naming and
 * locating cached files by URL, downloading a video once and then serving it from disk, and
 * handing a cached APK to the system installer through a FileProvider URI. setUp resets the shared
 * singletons and the FileProvider path cache and points the HTTP client at the mock server;
 * tearDown resets the base URL and shuts the server down.
 */
package ads.filecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.callback.RequestCallback;
import app.http.HttpClientManager;
import app.util.HashUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {
    Application app;
    MockWebServer server = new MockWebServer();
    /**
     * With a capacity of 4, add throws IllegalStateException if a test produces more than four
     * results before polling.
     */
    BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
    /**
     * A success puts the response object on the queue and a failure puts the integer code, so a
     * test polls once per request and checks for the type it expects.
     */
    RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(Object response) {
            results.add(response);
        }

        @Override
        public void onFailure(int code, String message) {
            results.add(code);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ActivityDurationTracker.getInstance().setContext(app);
        // Clearing the instance makes each test build it with that test's Application.
        NmsspFileCache.instance = null;
        // FileProvider keeps the paths of the first test's Application
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // Port 0 picks a free port on loopback.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        HttpClientManager.setServerBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        HttpClientManager.setServerBaseUrl(null);
        server.shutdown();
    }

    @Test
    public void cachesStoreAndFindFilesByUrl() throws Exception {
        String url = "https://cdn.example/v/Clip.MP4?sig=1";
        // A file name is the URL hash, plus the lower-cased extension only when one is requested:
        // "Clip.MP4" with a query string gives the hash plus ".mp4".
        assertEquals(HashUtils.hash(url) + ".mp4", FileUtils.buildFileName(url, true));
        assertEquals(HashUtils.hash(url), FileUtils.buildFileName(url, false));
        // A dot inside the path, as in "v1.2", with no extension at the end adds nothing to the
        // name.
        assertEquals(HashUtils.hash("https://cdn.example/v1.2/clip"), FileUtils.buildFileName("https://cdn.example/v1.2/clip", true));

        VideoFileCache videos = new VideoFileCache("test_video");
        // Video caches live under the app's files dir, in a fixed cache folder with one subfolder
        // per cache name.
        assertTrue(videos.getPath(url).startsWith(app.getFilesDir() + "/com.yt.ad.file.cache/test_video/"));
        assertFalse(videos.hasFile(url));
        assertNull(videos.getFile(url));
        // Writing a file at getPath makes hasFile true, so the file's presence alone counts as a
        // cache hit.
        Files.write(new File(videos.getPath(url)).toPath(), "line1\nline2\n".getBytes());
        assertTrue(videos.hasFile(url));
        // readText joins the lines without their line breaks.
        assertEquals("line1line2", FileUtils.readText(videos.getFile(url)));

        // delete removes the whole directory, not only its files.
        FileUtils.delete(new File(videos.dir));
        assertFalse(new File(videos.dir).exists());
        // The download cache lives in the external cache dir, and getInstance creates that
        // directory.
        assertEquals(app.getExternalCacheDir() + "/nmssp_download", NmsspFileCache.getCacheDirPath());
        assertTrue(new File(NmsspFileCache.getInstance().dir).isDirectory());
    }

    @Test
    public void videoLoaderDownloadsOnceThenReadsTheCache() throws Exception {
        // Two responses are queued. The first serves the download; the 404 is only used if the
        // loader asks the network again.
        server.enqueue(new MockResponse().setBody("not really a video"));
        server.enqueue(new MockResponse().setResponseCode(404));
        // nanoTime makes the URL unique, so a file cached by an earlier run can't satisfy the
        // first load.
        String url = server.url("/ads/v" + System.nanoTime() + ".mp4").toString();

        VideoLoader.getInstance().loadVideo(url, callback);
        File file = (File) results.poll(5, TimeUnit.SECONDS);
        assertNotNull(file);
        assertEquals("not really a video", new String(Files.readAllBytes(file.toPath())));
        VideoLoader.getInstance().loadVideo(url, callback);
        // The second load returns the same File while the request count stays at 1, which shows it
        // came from the cache.
        assertEquals(file, results.poll(5, TimeUnit.SECONDS));
        assertEquals(1, server.getRequestCount());
        // A null input gives a duration of 0.
        assertEquals(0, VideoLoader.getVideoDuration(null));

        VideoLoader.getInstance().loadVideo(server.url("/ads/missing.mp4").toString(), callback);
        // The 404 still left in the queue reaches onFailure with the HTTP status as the code.
        assertEquals(404, results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void apkInstallerStartsTheSystemInstaller() throws Exception {
        // The installer needs the Application set on the tracker and a fresh instance.
        ActivityDurationTracker.getInstance().setApplication(app);
        ApkInstaller.instance = null;
        String url = "https://cdn.example/d/game.apk";
        File apk = ApkInstaller.getCacheFile(url);
        assertFalse(ApkInstaller.isCached(url));
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        assertTrue(ApkInstaller.isCached(url));

        // install starts an ACTION_VIEW intent with the APK MIME type, a FileProvider content URI
        // under nmssp_download, and read permission on that URI granted.
        ApkInstaller.getInstance().install(url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://com.seldenix.ssp.ad.NMSSPFileProvider/nmssp_download/" + apk.getName(), intent.getData().toString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A pending intent for the same file can also be built.
        assertNotNull(ApkInstaller.getInstance().createInstallPendingIntent(apk));
    }
}
