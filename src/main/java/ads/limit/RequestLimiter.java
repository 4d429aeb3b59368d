/*
 * Keeps a per-position log of request, exposure and click times in private shared preferences,
 * turns each log into a wait in seconds against the position's hourly limits, and posts aggregator
 * report events. Callers ask checkRequestCount or checkExposureCount before loading or showing,
 * then record with addRequestCount or addExpCount. checkExposureCount stores the posId in
 * extraInfo so that a later subExpCountAsync can take that exposure back. Each log is one
 * comma-joined string of epoch milliseconds, under a prefix plus the posId. The report methods
 * build a map and hand it to send, which posts it asynchronously.
 */
package ads.limit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.ads.admob.bean.Position;
import com.google.gson.Gson;
import com.seldenix.ssp.ad.core.internal.ExecutorManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ads.model.AdRequest;
import ads.model.BidInfo;
import app.callback.RequestCallback;
import app.http.HttpClientManager;
import app.log.Logger;
import http.RequestBodyUtils;
import okhttp3.Request;
import report.ErrorReporter;

/**
 * The requests, exposures and clicks of each position, kept on the device for an hour, the waits
 * the position's limits give, and the aggregator's reports.
 */
public abstract class RequestLimiter {
    /**
     * One hour in milliseconds: the window for every count and the base of every wait.
     */
    public static final long HOUR = 3_600_000L;
    /**
     * Read through getDelayLoad; volatile so a value written on any thread is seen there.
     */
    public static volatile long delayLoad = 0;

    /**
     * All three logs share this one private preferences file, one key per log.
     */
    public static SharedPreferences counts(Context context) {
        return context.getSharedPreferences("admob_limit", Context.MODE_PRIVATE);
    }

    /**
     * The given bidInfo wins; the request's own slot is used only when it is null, and position
     * never affects the result.
     */
    public static BidInfo resolveBidInfo(AdRequest request, BidInfo bidInfo, Position position) {
        return bidInfo != null ? bidInfo : request.getBidInfo();
    }

    /** -1 while the position may request, else the seconds until it may. */
    public static int checkRequestCount(Activity activity, BidInfo bidInfo, Date date) {
        // The key is "req_" plus the posId, so two slots with the same posId share one request
        // log.
        return wait(times(activity, "req_" + bidInfo.getPosId()), bidInfo.requestLimit, date.getTime());
    }

    /**
     * -1 while the position may show, else the seconds until it may; names the position in
     * extraInfo for subExpCountAsync.
     */
    public static int checkExposureCount(Activity activity, BidInfo bidInfo, Date date, ConcurrentHashMap extraInfo) {
        // Written before the check, so the posId is present even when the exposure is refused.
        extraInfo.put("posId", bidInfo.getPosId());
        return wait(times(activity, "exp_" + bidInfo.getPosId()), bidInfo.exposureLimit, date.getTime());
    }

    public static void addRequestCount(Activity activity, BidInfo bidInfo, String requestTag) {
        // Logs the current time, which checkRequestCount will count for the next hour.
        add(activity, "req_" + bidInfo.getPosId());
    }

    public static void addExpCount(Activity activity, BidInfo bidInfo, String requestTag) {
        add(activity, "exp_" + bidInfo.getPosId());
    }

    public static void addClickCount(Activity activity, BidInfo bidInfo, String requestTag) {
        // Clicks are only logged; no check method here reads the "clk_" log.
        add(activity, "clk_" + bidInfo.getPosId());
    }

    /**
     * Takes the last exposure of the position named in extraInfo back, off the main thread.
     */
    public static void subExpCountAsync(Activity activity, ConcurrentHashMap extraInfo) {
        // With no posId there was no exposure check on this map, so there is nothing to take back.
        Object posId = extraInfo.get("posId");
        if (posId == null) {
            return;
        }
        ExecutorManager.getInstance().getBackgroundExecutor().execute(() -> {
            // Same monitor as the static synchronized times and add, so the read, removal and save
            // cannot interleave with an add.
            synchronized (RequestLimiter.class) {
                List<Long> times = times(activity, "exp_" + posId);
                if (!times.isEmpty()) {
                    // Removes the newest entry, since add always appends the latest time.
                    times.remove(times.size() - 1);
                    save(activity, "exp_" + posId, times);
                }
            }
        });
    }

    public static long getDelayLoad() {
        return delayLoad;
    }

    /**
     * Counts the entries younger than an hour and returns -1 when limit is 0 or less or there are
     * fewer of them than the limit. Otherwise it waits until the first recent entry, the oldest
     * one, ages out: with limit 3 and entries 50, 20 and 5 minutes old, ceil((now - 50 min + 60
     * min - now) / 1000) = 600 seconds.
     */
    public static int wait(List<Long> times, int limit, long now) {
        List<Long> recent = new ArrayList<>();
        for (long time : times) {
            if (now - time < HOUR) {
                recent.add(time);
            }
        }
        if (limit <= 0 || recent.size() < limit) {
            return -1;
        }
        return (int) Math.ceil((recent.get(0) + HOUR - now) / 1000.0);
    }

    public static synchronized List<Long> times(Context context, String key) {
        List<Long> times = new ArrayList<>();
        // An unset key reads as "", whose split gives one empty piece; the isEmpty check turns
        // that into an empty list. A piece that is not a number makes parseLong throw
        // NumberFormatException.
        for (String time : counts(context).getString(key, "").split(",")) {
            if (!time.isEmpty()) {
                times.add(Long.parseLong(time));
            }
        }
        return times;
    }

    /**
     * Synchronized so two adds cannot read the same list and lose a time; times re-enters the same
     * class lock.
     */
    public static synchronized void add(Context context, String key) {
        List<Long> times = times(context, key);
        times.add(System.currentTimeMillis());
        save(context, key, times);
    }

    public static void save(Context context, String key, List<Long> times) {
        StringBuilder text = new StringBuilder();
        for (long time : times) {
            // Commas go only between entries, and an empty list stores the empty string.
            text.append(text.length() == 0 ? "" : ",").append(time);
        }
        // apply changes the in-memory value at once and writes to disk in the background.
        counts(context).edit().putString(key, text.toString()).apply();
    }

    public static void reportFailure(AdRequest request, String posId, int price, Date date, Activity activity, String requestTag,
                                     int sdkType, String code, String message, String requestId, Map extra, String adCodeId) {
        // The track map of a failure carries the posId, price, sdkType, error code, message and
        // adCodeId.
        Map<String, Object> report = new HashMap<>();
        report.put("posId", posId);
        report.put("price", price);
        report.put("sdkType", sdkType);
        report.put("code", code);
        report.put("msg", message);
        report.put("adCodeId", adCodeId);
        send("aggregatorFailure", date, requestId, report, extra);
    }

    public static void reportReqResultNew(Date date, String result, String sdk, String adCodeId, String requestId, String ext1, String ext2,
                                          String ext3, int price, String sdkVersion, String libVersion, String posId, String adType,
                                          String cached, long delay, Map extra) {
        // Of all the arguments, only result, sdk, adCodeId, sdkVersion, posId, adType and delay
        // reach the report, through event; the stage name tells requests, clicks and impressions
        // apart.
        send("aggregatorRequest", date, requestId, event(result, sdk, adCodeId, sdkVersion, posId, adType, delay), extra);
    }

    public static void reportClick(Date date, String result, String sdk, String adCodeId, String requestId, String ext1, String ext2,
                                   String ext3, ViewGroup container, String sdkVersion, String libVersion, String posId, String adType,
                                   String cached, long delay, Map extra) {
        send("aggregatorClick", date, requestId, event(result, sdk, adCodeId, sdkVersion, posId, adType, delay), extra);
    }

    public static void reportImpression(Date date, String result, String sdk, String adCodeId, String requestId, String ext1, String ext2,
                                        String ext3, ViewGroup container, String sdkVersion, String libVersion, String posId, String adType,
                                        String cached, long delay, Map extra) {
        send("aggregatorImpression", date, requestId, event(result, sdk, adCodeId, sdkVersion, posId, adType, delay), extra);
    }

    public static Map<String, Object> event(String result, String sdk, String adCodeId, String sdkVersion, String posId, String adType, long delay) {
        Map<String, Object> event = new HashMap<>();
        event.put("result", result);
        event.put("sdk", sdk);
        event.put("adCodeId", adCodeId);
        event.put("sdkVersion", sdkVersion);
        event.put("posId", posId);
        event.put("adType", adType);
        event.put("delay", delay);
        return event;
    }

    /**
     * Sends a report to the SDK's report address through its HTTP client; a failed one is logged.
     */
    public static void send(String stage, Date date, String requestId, Map<String, Object> values, Map extra) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("stage", stage);
        // A null date sends a null time instead of failing.
        payload.put("time", date == null ? null : date.getTime());
        payload.put("requestId", requestId);
        payload.put("track", values);
        payload.put("extra", extra);
        HttpClientManager manager = HttpClientManager.getInstance();
        // The JSON payload goes through RequestBodyUtils.encode and is enqueued on the shared
        // client, so send returns at once. That client's interceptor may redirect the host to
        // serverBaseUrl.
        manager.getClient().newCall(new Request.Builder().url(ErrorReporter.REPORT_URL)
                        .post(RequestBodyUtils.toRequestBody(RequestBodyUtils.encode(new Gson().toJson(payload)))).build())
                .enqueue(new HttpClientManager.CallbackAdapter(manager, new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                    }

                    // Success needs no action; a failure is only logged with its stage and is not
                    // sent again.
                    @Override
                    public void onFailure(int code, String message) {
                        Logger.warn("RequestLimiter", stage + " report failed: " + code + ", " + message);
                    }
                }));
    }
}
