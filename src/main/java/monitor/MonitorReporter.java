/*
 * Sends GET requests to an ad's tracking URLs for one event. The event's name, for example
 * "LE_CLICK", selects the URL list from eventTracker. Each parseable URL gets event and requestId
 * query parameters, then the track, extra and call-specific values, in that order. Requests are
 * asynchronous: a success is ignored and a failure is only logged, so reporting never blocks or
 * throws to the caller for network errors.
 */
package monitor;

import com.seldenix.ssp.ad.core.monitor.AdMonitorEnum;

import java.util.List;
import java.util.Map;

import app.callback.RequestCallback;
import app.http.HttpClientManager;
import app.log.Logger;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Calls an ad's monitor (tracking) addresses for an event: each address the ad gives for the
 * event's name, with the request id, the report params and the extra values as query.
 */
public final class MonitorReporter {
    public static final MonitorReporter INSTANCE = new MonitorReporter();

    public static MonitorReporter getInstance() {
        return INSTANCE;
    }

    public void report(AdMonitorEnum event, Map<String, List<String>> eventTracker, Map<String, ?> extra, MonitorParams params) {
        // Both a null tracker map and an event that has no entry end the report with nothing sent.
        List<String> urls = eventTracker == null ? null : eventTracker.get(event.name());
        if (urls == null) {
            return;
        }
        HttpClientManager manager = HttpClientManager.getInstance();
        for (String address : urls) {
            HttpUrl url = HttpUrl.parse(address);
            // Addresses that HttpUrl cannot parse are skipped, and the rest of the list is still
            // sent.
            if (url == null) {
                continue;
            }
            // params must be non-null here, since its requestId is read for every URL.
            HttpUrl.Builder builder = url.newBuilder().addQueryParameter("event", event.name())
                    .addQueryParameter("requestId", params.requestId);
            addAll(builder, params.track);
            addAll(builder, params.extra);
            addAll(builder, extra);
            manager.getClient().newCall(new Request.Builder().url(builder.build()).get().build())
                    .enqueue(new HttpClientManager.CallbackAdapter(manager, new RequestCallback() {
                        @Override
                        public void onSuccess(Object response) {
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            Logger.warn("MonitorReporter", event + " to " + address + " failed: " + code + ", " + message);
                        }
                    }));
        }
    }

    public static void addAll(HttpUrl.Builder builder, Map<?, ?> values) {
        if (values != null) {
            for (Map.Entry<?, ?> entry : values.entrySet()) {
                // Parameters are appended, not replaced, so a key that appears in several maps is
                // sent once for each. String.valueOf makes a null value the text "null".
                builder.addQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
    }
}
