/*
 * Derives a download file name for an APK URL, taken from the URL path, from the
 * Content-Disposition header of a live request, or from a hash of the URL when neither yields one.
 * fetchApkName caches each resolved name in StorageManager under the URL's hash, Base64 encoded.
 * When a cached value is present it is returned without a network call. Fallback names are cached
 * too, so a failed request is not retried. allNotEmpty is the shared empty-input check used
 * throughout these utilities.
 */
package app.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.callback.NameCallback;
import app.log.Logger;
import storage.StorageManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class DownloadUtils {


    /**
     * 根据 URL 获取 apk 文件名，如果无法从 url 中获取有效的文件名，则由 URL 生成一个文件名
     *
     * @param url 下载 URL
     * @return 文件名
     */
    public static String getApkFileName(String url) {
        String fileName;
        try {
            if (url.contains(".apk")) {
                // The last '/' before the first ".apk" marks the start of the name, so
                // "/dl/game.apk?v=2" gives "game.apk". With no '/' before it, or on any exception,
                // the hashed URL is used.
                int startIndex = url.lastIndexOf('/', url.indexOf(".apk"));
                if (startIndex != -1) {
                    fileName = url.substring(startIndex + 1, url.indexOf(".apk", startIndex + 1)) + ".apk";
                } else {
                    fileName = HashUtils.hash(url) + ".apk";
                }
            } else {
                fileName = HashUtils.hash(url) + ".apk";
            }
        } catch (Exception e) {
            fileName = HashUtils.hash(url) + ".apk";
        }
        return fileName;
    }

    /**
     * 从 HTTP 响应头中提取文件名
     *
     * @param response HTTP 响应
     * @param url      原始 URL
     * @return 文件名
     */

    public static String getFileNameFromResponse(Response response, String url) {
        String contentDisposition = response.header("Content-Disposition");
        String fileName = null;

        if (contentDisposition != null) {
            // Accepts both filename= and filename*= and captures the value up to the next ';'.
            Pattern pattern = Pattern.compile("filename\\*?=([^;]+|'[^']*'\"[^\"]+\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(contentDisposition);
            if (matcher.find()) {
                fileName = matcher.group(1).trim();
                // An RFC 5987 UTF-8'' prefix is stripped and the rest percent-decoded, so
                // UTF-8''my%20app.apk becomes "my app.apk".
                if (fileName.startsWith("UTF-8''") || fileName.startsWith("utf-8''")) {
                    try {
                        fileName = URLDecoder.decode(fileName.substring(7), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        fileName = fileName.substring(7);
                    }
                } else if (fileName.startsWith("''")) {
                    fileName = fileName.substring(2);
                }
                fileName = fileName.replaceAll("\"", "");
                // Only the part after the last '/' or '\' is kept, so "../x.apk" reduces to
                // "x.apk". A bare "." or ".." is discarded in favour of the URL-derived name.
                fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
                if (fileName.equals(".") || fileName.equals("..")) {
                    fileName = null;
                }
            }
        }

        if (fileName == null || fileName.isEmpty()) {
            fileName = getApkFileName(url);
        }

        return fileName;
    }

    /**
     * 根据 URL 和缓存管理器获取文件名，并通过回调返回结果
     *
     * @param url               下载 URL
     * @param callback          回调接口，用于返回文件名
     */
    public static void fetchApkName(String url, NameCallback callback) {
        String key = HashUtils.hash(url);
        String fileName = CryptoUtils.base64Decode(StorageManager.getInstance().store.getString(key));

        // A cached name is delivered synchronously on the calling thread.
        if (DownloadUtils.allNotEmpty(fileName)) {
            callback.accept(fileName);
            Logger.debug("", "download_apk_name from cache" + fileName);
            return;

        }

        // Otherwise a GET is enqueued, and the callback runs later on an OkHttp worker thread
        // rather than on the caller's thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String fallbackFileName = getApkFileName(url);
                callback.accept(fallbackFileName);
                StorageManager.getInstance().store.put(key, CryptoUtils.base64Encode(fallbackFileName));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String apkFileName;
                // A non-2xx response falls back to the URL-derived name; either way, the name is
                // cached before the response is closed.
                if (!response.isSuccessful()) {
                    apkFileName = getApkFileName(url);
                    callback.accept(apkFileName);
                } else {
                    apkFileName = getFileNameFromResponse(response, url);
                    callback.accept(apkFileName);
                }
                StorageManager.getInstance().store.put(key, CryptoUtils.base64Encode(apkFileName));
                response.close();
            }
        });
    }


    /**
     * Returns false at the first null or empty value and true when given no arguments at all; for
     * example, ("a", "") gives false.
     */
    public static boolean allNotEmpty(String... values) {
        String[] items = values;
        int count = values.length;

        for (int i = 0; i < count; ++i) {
            String value = items[i];
            if (value == null || value.isEmpty()) {
                return false;
            }
        }

        return true;
    }
}
