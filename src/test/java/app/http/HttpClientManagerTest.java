/*
 * Runs HttpClientManager against a local MockWebServer set as its base URL. A request built for
 * another host still reaches that server, and answers come back through CallbackAdapter to a
 * RequestCallback that queues either the body or the failure code. The download test checks that a
 * file lands on disk, even in a folder not yet made, or else that the HTTP code is reported.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.callback.RequestCallback;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class HttpClientManagerTest {
    MockWebServer server = new MockWebServer();
    /**
     * Success puts the body or the File in the queue, and failure puts the integer code. Each test
     * polls with a five-second limit, so a missing callback fails the test instead of hanging it.
     */
    BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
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
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The server takes a free port, so the base URL can only be set after start. tearDown
        // clears it for later tests.
        HttpClientManager.setServerBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        HttpClientManager.setServerBaseUrl(null);
        server.shutdown();
    }

    @Test
    public void namedHostGoesToTheSettingAndAnswersThroughTheAdapter() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.enqueue(new MockResponse().setResponseCode(503));
        HttpClientManager manager = HttpClientManager.getInstance();
        Request request = new Request.Builder().url("https://config.adhost.example/delivery/request/getad/config?a=1").build();

        manager.getClient().newCall(request).enqueue(new HttpClientManager.CallbackAdapter(manager, callback));
        assertEquals("{\"code\":0}", results.poll(5, TimeUnit.SECONDS));
        // The path and query survive the host swap unchanged.
        assertEquals("/delivery/request/getad/config?a=1", server.takeRequest().getPath());

        manager.getClient().newCall(request).enqueue(new HttpClientManager.CallbackAdapter(manager, callback));
        // A 503 reaches onFailure with the status as its code, not onSuccess.
        assertEquals(503, results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void downloadWritesTheFileOrReportsTheCode() throws Exception {
        server.enqueue(new MockResponse().setBody("video-bytes"));
        server.enqueue(new MockResponse().setResponseCode(404));
        // The sub folder does not exist yet, and the read below shows that download creates it.
        File file = new File(Files.createTempDirectory("dl").toFile(), "sub/v.mp4");

        HttpClientManager.getInstance().download(server.url("/v.mp4").toString(), file, callback);
        assertEquals(file, results.poll(5, TimeUnit.SECONDS));
        assertEquals("video-bytes", new String(Files.readAllBytes(file.toPath())));

        HttpClientManager.getInstance().download(server.url("/gone.mp4").toString(), new File(file.getParent(), "g.mp4"), callback);
        assertEquals(404, results.poll(5, TimeUnit.SECONDS));
    }
}
