/*
 * Turns an ErrorInfo into a map, serializes it with Gson, encodes it through RequestBodyUtils and
 * posts it asynchronously with the shared HTTP client. Success is ignored, and a failure is only
 * logged with its stage, code and message, so no report is retried.
 */
package report;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.callback.RequestCallback;
import app.http.HttpClientManager;
import app.log.Logger;
import http.RequestBodyUtils;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends log reports to the SDK's report address; a report that fails is logged and dropped.
 */
public final class ErrorReporter {
    public static final String REPORT_URL = "https://ad-server.example/delivery/request/report";
    public static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(ErrorInfo info) {
        Map<String, Object> payload = new HashMap<>();
        // A null stage is sent as null instead of throwing; the other fields go in as given, nulls
        // included.
        payload.put("stage", info.stage == null ? null : info.stage.name());
        payload.put("requestId", info.requestId);
        payload.put("track", info.track);
        payload.put("extra", info.extra);
        payload.put("err", info.err);
        payload.put("duration", info.duration);
        // Gson serializes the map, including the track, extra and err maps as they are, and the
        // JSON string is encoded before it becomes the body.
        RequestBody body = RequestBodyUtils.toRequestBody(RequestBodyUtils.encode(new Gson().toJson(payload)));
        HttpClientManager manager = HttpClientManager.getInstance();
        // enqueue returns at once, and the outcome arrives later through the wrapped
        // RequestCallback.
        manager.getClient().newCall(new Request.Builder().url(REPORT_URL).post(body).build())
                .enqueue(new HttpClientManager.CallbackAdapter(manager, new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The callback reads the stage back from the payload map it captured.
                        Logger.warn("ErrorReporter", "report " + payload.get("stage") + " failed: " + code + ", " + message);
                    }
                }));
    }
}
