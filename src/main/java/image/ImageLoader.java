package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.seldenix.ssp.ad.core.internal.ExecutorManager;

import java.io.IOException;
import java.io.InputStream;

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
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            Logger.warn("ImageLoader", "bad image url: " + url);
            return;
        }
        HttpClientManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.warn("ImageLoader", "load " + url + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                try (InputStream in = response.body().byteStream()) {
                    if (response.isSuccessful()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (IOException e) {
                    Logger.warn("ImageLoader", "read " + url + " failed: " + e);
                } finally {
                    response.close();
                }
                if (bitmap == null) {
                    return;
                }
                Bitmap shown = blur ? BlurUtils.blurBitmap(view.getContext(), bitmap) : bitmap;
                ExecutorManager.getInstance().runOnMain(() -> view.setImageBitmap(shown));
            }
        });
    }
}
