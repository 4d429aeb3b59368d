package http;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request bodies for the SDK's servers: JSON text.
 */
public abstract class RequestBodyUtils {
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * The text sent for a JSON payload; null for an empty one.
     */
    public static String encode(String json) {
        return json == null || json.isEmpty() ? null : json;
    }

    /**
     * A JSON body for the text, or null when there is none.
     */
    public static RequestBody toRequestBody(String text) {
        return text == null ? null : RequestBody.create(text, JSON);
    }
}
