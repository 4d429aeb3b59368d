package app.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.callback.RequestCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's HTTP client. The setting {@code serverBaseUrl} (system property
 * {@code ssp.server.url}, or {@link #setServerBaseUrl}) sends every request for another host to
 * that address instead, keeping the path and query: examples and tests point it at the stand-in
 * server on 127.0.0.1.
 */
public final class HttpClientManager {
    public static final HttpClientManager INSTANCE = new HttpClientManager();
    public static volatile HttpUrl serverBaseUrl = parse(System.getProperty("ssp.server.url"));
    public volatile OkHttpClient client = buildClient();

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    /**
     * Points every request at baseUrl; null goes back to the system property's address.
     */
    public static void setServerBaseUrl(String baseUrl) {
        serverBaseUrl = parse(baseUrl != null ? baseUrl : System.getProperty("ssp.server.url"));
    }

    public static HttpUrl parse(String url) {
        return url == null || url.isEmpty() ? null : HttpUrl.parse(url);
    }

    public static OkHttpClient buildClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    HttpUrl base = serverBaseUrl;
                    if (base != null && !request.url().host().equals(base.host())) {
                        HttpUrl url = request.url().newBuilder()
                                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                })
                .build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** 408 for a timeout, -1 for another network error. */
    public static int failureCode(IOException e) {
        return e instanceof SocketTimeoutException ? 408 : -1;
    }

    /**
     * Drops the current client (and its pooled connections) for a new one.
     */
    public void reset() {
        client = buildClient();
    }

    /**
     * Downloads the url into the file; answers onSuccess(file) or onFailure(code, message) on
     * OkHttp's thread. A failed download leaves no file.
     */
    public void download(String url, File file, RequestCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(-1, "bad url: " + url);
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(failureCode(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailure(response.code(), response.message());
                        return;
                    }
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = Files.newOutputStream(file.toPath())) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                } catch (IOException e) {
                    file.delete();
                    callback.onFailure(-1, e.getMessage());
                    return;
                }
                callback.onSuccess(file);
            }
        });
    }

    /**
     * Turns an OkHttp answer into a RequestCallback call: the body text for a 2xx answer, else
     * the HTTP code (408 for a timeout, -1 for another network error) and message.
     */
    public static class CallbackAdapter implements Callback {
        public final HttpClientManager manager;
        public final RequestCallback callback;

        public CallbackAdapter(HttpClientManager manager, RequestCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            callback.onFailure(failureCode(e), e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) {
            String text;
            try (ResponseBody body = response.body()) {
                if (!response.isSuccessful()) {
                    callback.onFailure(response.code(), response.message());
                    return;
                }
                text = body == null ? null : body.string();
            } catch (IOException e) {
                callback.onFailure(-1, e.getMessage());
                return;
            }
            callback.onSuccess(text);
        }
    }
}
