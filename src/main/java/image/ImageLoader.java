/*
 * Fetches an image over the shared OkHttp client and decodes it into a Bitmap. fetch(url,
 * callback) reports back on OkHttp's thread. load and loadBlur wrap it: on success they optionally
 * blur the bitmap, then hand it to the main thread to set on the ImageView. On failure they only
 * log a warning, so the view keeps whatever it showed before.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.seldenix.ssp.ad.core.internal.ExecutorManager;

import java.io.IOException;
import java.io.InputStream;

import app.callback.RequestCallback;
import app.http.HttpClientManager;
import app.log.Logger;
import app.util.BlurUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image from its URL into an ImageView, as it is or blurred.
 */
public final class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView view) {
        fetch(url, view, false);
    }

    public void loadBlur(String url, ImageView view) {
        fetch(url, view, true);
    }

    public void fetch(String url, ImageView view, boolean blur) {
        fetch(url, new RequestCallback() {
            @Override
            public void onSuccess(Object bitmap) {
                // Blurring runs on OkHttp's callback thread, so the main thread only has to set
                // the finished bitmap.
                Bitmap shown = blur ? BlurUtils.blurBitmap(view.getContext(), (Bitmap) bitmap) : (Bitmap) bitmap;
                ExecutorManager.getInstance().runOnMain(() -> view.setImageBitmap(shown));
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.warn("ImageLoader", "load " + url + " failed: " + code + " " + message);
            }
        });
    }

    /**
     * Fetches the image; answers onSuccess(bitmap) on OkHttp's thread, or onFailure with the HTTP
     * code (408 for a timeout, -1 for a bad url, another network error or an image that can't be
     * read).
     */
    public void fetch(String url, RequestCallback callback) {
        Request request;
        try {
            // Builder.url throws IllegalArgumentException for a malformed URL. That failure is
            // answered at once on the caller's thread, before any network call is made.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(-1, "bad image url: " + url);
            return;
        }
        HttpClientManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // failureCode turns the IOException into the code passed on, for example 408 for a
                // timeout.
                callback.onFailure(HttpClientManager.failureCode(e), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                // try-with-resources closes the body stream, and the finally block also closes the
                // response on every path, including the early return for a non-2xx status.
                try (InputStream in = response.body().byteStream()) {
                    if (!response.isSuccessful()) {
                        callback.onFailure(response.code(), response.message());
                        return;
                    }
                    // decodeStream returns null when the bytes are not a decodable image, and that
                    // case is handled after the try.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    callback.onFailure(-1, e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                // The callback runs only after the response has been closed, so a slow or throwing
                // handler does not keep the connection open.
                if (bitmap == null) {
                    callback.onFailure(-1, "unreadable image: " + url);
                } else {
                    callback.onSuccess(bitmap);
                }
            }
        });
    }
}
