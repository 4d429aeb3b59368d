/*
 * Checks how DownloadUtils names an APK. The name comes first from the Content-Disposition header
 * of a response for the URL, then from StorageManager's store under a hash of the URL, and from
 * the URL's last path segment when the server answers 404. setUp opens the store under its own
 * name for these tests. Names arrive through a callback into a queue that is polled with a
 * five-second limit.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import storage.StorageManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {
    MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        StorageManager.getInstance().store.init(RuntimeEnvironment.getApplication(), "download_test");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void apkNameFromHeaderThenFromCache() throws Exception {
        // The filename* form carries a percent-encoded UTF-8 name, which fetchApkName must return
        // decoded.
        server.enqueue(new MockResponse().addHeader("Content-Disposition", "attachment; filename*=UTF-8''%E6%B8%B8%E6%88%8F.apk"));
        String url = server.url("/download?id=9").toString();
        BlockingQueue<String> names = new ArrayBlockingQueue<>(2);

        DownloadUtils.fetchApkName(url, names::add);
        assertEquals("游戏.apk", names.poll(5, TimeUnit.SECONDS));
        // the name is cached right after the callback
        for (int i = 0; i < 50 && StorageManager.getInstance().store.getString(HashUtils.hash(url)).isEmpty(); i++) {
            Thread.sleep(100);
        }

        DownloadUtils.fetchApkName(url, names::add);
        assertEquals("游戏.apk", names.poll(5, TimeUnit.SECONDS));
        // Still one request, so the second name came from the store.
        assertEquals(1, server.getRequestCount());

        Response quoted = new Response.Builder().request(new Request.Builder().url(url).build()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").header("Content-Disposition", "attachment; filename=\"game.apk\"").build();
        // getFileNameFromResponse also reads the plain quoted filename form, without a network
        // call.
        assertEquals("game.apk", DownloadUtils.getFileNameFromResponse(quoted, url));
    }

    @Test
    public void apkNameFallsBackToUrl() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        String url = server.url("/files/app-release.apk").toString();
        BlockingQueue<String> names = new ArrayBlockingQueue<>(1);

        DownloadUtils.fetchApkName(url, names::add);
        // The 404 brings no header, so the name comes from the URL path.
        assertEquals("app-release.apk", names.poll(5, TimeUnit.SECONDS));
    }
}
