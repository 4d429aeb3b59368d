/*
 * Holds one ad from request to destroy. load posts the SDK's base parameters plus the scene's
 * position, format, size and user to the ad server and parses the answer as AdResponse. fill
 * derives the interaction, landing and media types, and fetchMedia fetches the video or first
 * image before the caller gets the ad. bindAndShow attaches a rendered holder, whose lifecycle
 * events become onShown, onAdExposed and onProgress on adListener while every other event goes to
 * eventHandler. Clicks, from the template or from a shake, report LE_CLICK and then open a landing
 * page, deep link or APK download, with the download's state held in downloadCall and the static
 * loadInFlight. Every monitor report carries requestId, and destroy stops events, the shake
 * detector, any download and the registry entry.
 */
package ad.session;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;
import com.seldenix.ssp.ad.core.base.type.AdInteractionType;
import com.seldenix.ssp.ad.core.base.type.AdLdpType;
import com.seldenix.ssp.ad.core.base.type.AdMediaType;
import com.seldenix.ssp.ad.core.base.type.AdStatus;
import com.seldenix.ssp.ad.core.base.type.AdType;
import com.seldenix.ssp.ad.core.base.type.DownloadStatus;
import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;
import com.seldenix.ssp.ad.core.internal.ExecutorManager;
import com.seldenix.ssp.ad.core.internal.SDKManager;
import com.seldenix.ssp.ad.core.monitor.AdMonitorEnum;
import com.seldenix.ssp.ad.core.template.TemplateEventHandler;
import com.seldenix.ssp.ad.event.AdnTypeEnum;
import com.seldenix.ssp.ad.event.CurrencyEnum;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ads.filecache.ApkInstaller;
import ads.filecache.FileUtils;
import ads.filecache.VideoLoader;
import app.ad.load.AdRegistry;
import app.callback.RequestCallback;
import app.http.HttpClientManager;
import app.log.Logger;
import app.shake.sensor.ShakeManager;
import app.template.AdViewHolder;
import app.template.AppConfig;
import engine.AdEventFactory;
import engine.ResourceManager;
import http.RequestBodyUtils;
import image.ImageLoader;
import monitor.MonitorParams;
import monitor.MonitorReporter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import packages.PackageChecker;
import report.ErrorInfo;
import report.ErrorReporter;

/**
 * One ad: loaded from the ad server for a scene and format, rendered from its format's template,
 * shown, and turned into events for the ad object of its format (adListener), its video
 * (videoListener) and its download (downloadListener).
 */
public class BaseAd {
    /**
     * Every load posts the encoded JSON of its parameters to this address.
     */
    public static final String AD_URL = "https://ad-server.example/delivery/request/getad";
    /** The last click opened a landing page or an app. */
    public static volatile boolean landingOpened;
    /** An app download is running. */
    public static volatile boolean loadInFlight;

    public final SAScene scene;
    public final AdType adType;
    /**
     * A random id until fill replaces it with the server's id, when one is given. Monitor reports
     * and the registry entry that destroy removes both use it.
     */
    public String requestId = UUID.randomUUID().toString();
    /**
     * Null until fill. openLanding and getTrackParams check for that, but fetchMedia and
     * finishDownload assume it is set.
     */
    public SAAllianceAdData adData;
    public List<String> imageUrls = new ArrayList<>();
    public AdVideoCallback adListener;
    public PlaybackListener videoListener;
    public DownloadProgressListener downloadListener;
    /**
     * NONE at first, WILL_SHOW after fill and DESTROYED after destroy; click and onShown do
     * nothing once it is DESTROYED.
     */
    public AdStatus status = AdStatus.NONE;
    public AdInteractionType interactionType = AdInteractionType.NONE;
    public AdLdpType ldpType = AdLdpType.LAND_PAGE;
    public AdMediaType mediaType = AdMediaType.ONE_IMAGE;
    public AdViewHolder renderedView;
    public ClickHandler clickTracker;
    public DownloadStatus downloadStatus;
    public boolean videoEnded;
    /**
     * Not read or written anywhere in this class.
     */
    public boolean closeDestroy;
    public Map<String, List<String>> eventTracker;
    public Activity activity;
    /**
     * Makes sure adListener.onReady runs at most once. bindAndShow sets it beforehand for a holder
     * shown before, so a re-show skips onReady.
     */
    public boolean visibleReported;
    /**
     * Non-null only while a download runs. A click that finds it set pauses instead of starting
     * again.
     */
    public Call downloadCall;
    /**
     * The constructor points it back at this ad, so template events it handles can reach this ad.
     */
    public final TemplateEventHandler eventHandler = new TemplateEventHandler();

    /**
     * The answer of the ad server.
     */
    public static class AdResponse {
        /**
         * 0 with non-null data means an ad was returned. Any other code goes to the caller's
         * onFailure together with msg.
         */
        public int code;
        public String msg;
        public SAAllianceAdData data;
    }

    public BaseAd(SAScene scene, AdType adType) {
        this.scene = scene;
        this.adType = adType;
        eventHandler.adSession = this;
    }

    /**
     * Asks the ad server for an ad of the scene's position and this format; answers onSuccess(this)
     * once the fields are filled and its main media fetched, else onFailure with the server's code
     * (no ad), -2 (an answer that can't be read) or the network's. Media that can't be fetched
     * still answers onSuccess, and then marks the format's object (adListener) load failed.
     */
    public void load(RequestCallback callback) {
        // Copied into a new map, so adding the ad's own keys never changes the map the SDK built.
        Map<String, Object> params = new HashMap<>(SDKManager.getInstance().buildParams());
        params.put("posId", scene.getPosId());
        params.put("adType", adType.name());
        params.put("width", scene.getExpressViewWidth());
        params.put("height", scene.getExpressViewHeight());
        params.put("userId", scene.getUserId());
        RequestBody body = RequestBodyUtils.toRequestBody(RequestBodyUtils.encode(new Gson().toJson(params)));
        HttpClientManager manager = HttpClientManager.getInstance();
        manager.getClient().newCall(new Request.Builder().url(AD_URL).post(body).build())
                .enqueue(new HttpClientManager.CallbackAdapter(manager, new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        AdResponse answer;
                        try {
                            // Gson returns null for a null input, and a JsonSyntaxException is
                            // mapped to null as well, so both end in onFailure(-2, ...).
                            answer = new Gson().fromJson((String) response, AdResponse.class);
                        } catch (JsonSyntaxException e) {
                            answer = null;
                        }
                        if (answer == null) {
                            callback.onFailure(-2, "bad ad answer");
                        } else if (answer.code != 0 || answer.data == null) {
                            callback.onFailure(answer.code, answer.msg);
                        } else {
                            fill(answer.data);
                            // fill runs first because fetchMedia reads the mediaType, imageUrls
                            // and adData it sets.
                            fetchMedia(new RequestCallback() {
                                @Override
                                public void onSuccess(Object media) {
                                    callback.onSuccess(BaseAd.this);
                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    Logger.warn("BaseAd", "media of " + scene.getPosId() + " failed: " + code + " " + message);
                                    // on the main thread, where the answer makes the format's object at once
                                    ExecutorManager.getInstance().runOnMain(() -> {
                                        // onSuccess runs first and markLoadFailed after it, so
                                        // adListener, if the success handler has set it, hears the
                                        // failure. Both are posted together on the main thread, so
                                        // they run one right after the other.
                                        callback.onSuccess(BaseAd.this);
                                        if (adListener != null) {
                                            adListener.markLoadFailed(8198, "素材加载失败");
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callback.onFailure(code, message);
                    }
                }));
    }

    /**
     * Must come before fetchMedia, bindAndShow and any click, because all of them read what it
     * sets; it finishes by moving the status to WILL_SHOW.
     */
    public void fill(SAAllianceAdData data) {
        adData = data;
        if (data.getRequestId() != null) {
            requestId = data.getRequestId();
        }
        if (data.getMaterial() != null && data.getMaterial().getImageUrls() != null) {
            imageUrls = data.getMaterial().getImageUrls();
        }
        AdInteractionType[] interactions = AdInteractionType.values();
        // The server's number indexes the enum in declaration order; a negative or too-large
        // number falls back to NONE. With four constants, 3 picks the fourth and 4 gives NONE.
        interactionType = data.interactionType >= 0 && data.interactionType < interactions.length ? interactions[data.interactionType] : AdInteractionType.NONE;
        int linkType = data.getLandingInfo() == null ? 1 : data.getLandingInfo().getLinkType();
        // A missing landing info counts as link type 1. 2 maps to APP_DOWNLOAD, 3 to DEEP_LINK,
        // and every other value (1, 0, 7) to LAND_PAGE.
        ldpType = linkType == 2 ? AdLdpType.APP_DOWNLOAD : linkType == 3 ? AdLdpType.DEEP_LINK : AdLdpType.LAND_PAGE;
        if (data.getMaterial() != null && data.getMaterial().getVideoUrl() != null) {
            mediaType = AdMediaType.VIDEO;
        } else {
            // A video URL makes the ad VIDEO whatever its images. Otherwise two or more image URLs
            // give GROUP_IMAGE, while one or none give ONE_IMAGE.
            mediaType = imageUrls.size() > 1 ? AdMediaType.GROUP_IMAGE : AdMediaType.ONE_IMAGE;
        }
        eventTracker = data.eventTracker;
        clickTracker = new ClickHandler(scene.getPosId(), data);
        status = AdStatus.WILL_SHOW;
    }

    /**
     * Fetches the ad's main media: its video into VideoLoader's cache, which the show then uses,
     * else its first image.
     */
    public void fetchMedia(RequestCallback callback) {
        if (mediaType == AdMediaType.VIDEO) {
            VideoLoader.getInstance().loadVideo(adData.getMaterial().getVideoUrl(), callback);
        } else if (!imageUrls.isEmpty()) {
            ImageLoader.getInstance().fetch(imageUrls.get(0), callback);
        } else {
            // With neither a video nor an image there is nothing to fetch, so the caller is
            // answered at once with null media.
            callback.onSuccess(null);
        }
    }

    /**
     * The template of this ad's format.
     */
    public String templateName() {
        switch (adType) {
            case SPLASH:
                return "template_splash";
            case INTERSTITIAL:
                return "template_interstitial";
            case BANNER:
                return "template_banner";
            case REWARD:
                return "template_reward";
            case NATIVE:
                // NATIVE uses the express-feed template, and every format not listed here uses
                // template_native_video.
                return "template_express_feed";
            default:
                return "template_native_video";
        }
    }

    /**
     * Renders the format's template at the given size in dp; null, with the error reported, when
     * it can't be rendered.
     */
    public AdViewHolder createRenderView(Context context, int widthDp, int heightDp) {
        // The template is read as a string resource by name; any exception while it is turned into
        // views is logged and reported to the error reporter rather than thrown.
        String template = ResourceManager.getInstance().getString("", templateName(), null);
        try {
            renderedView = AppConfig.newRenderFactory().create(template, context, widthDp, heightDp, null);
            return renderedView;
        } catch (Exception e) {
            Logger.error("BaseAd", "render " + templateName() + " failed", e);
            ErrorReporter.getInstance().report(ErrorInfo.fromException(e, "Render", templateName()));
            return null;
        }
    }

    /**
     * Shows the holder: its events from now on reach this session, its video plays, and a shake
     * counts as a click when the ad and the app allow shakes. {@code repeat}: the holder was
     * shown before.
     */
    public void bindAndShow(Activity activity, AdViewHolder holder, boolean repeat) {
        this.activity = activity;
        this.renderedView = holder;
        if (repeat) {
            visibleReported = true;
        }
        if (holder.getVideoView() != null) {
            // The bridge is set before startShow, so video events from the first frame reach
            // videoListener through its remapping.
            holder.getVideoView().playbackListener = videoBridge;
        }
        holder.startShow(true, activity, 7, this::onHolderEvent);
        // The detector uses the host view's context. It only starts for shake interaction types
        // with shaking allowed in the init parameters and shake data present.
        startShakeDetector(holder.getHostView().getContext());
    }

    public void onHolderEvent(String category, String action, Bundle extra) {
        // Only lifecycle events are handled here; every other category becomes an ad event for the
        // template handler.
        if (!"lifecycle".equals(category)) {
            eventHandler.handleEvent(AdEventFactory.create(category, action, extra));
            return;
        }
        switch (action) {
            case "showStatusDidChange":
                // Gaining focus counts as shown. Losing it is told as onAdExposed, which the
                // callback's own docs describe as hidden or left.
                if (extra.getBoolean("hasFocus")) {
                    onShown();
                } else if (adListener != null) {
                    adListener.onAdExposed();
                }
                break;
            case "showVisibleRatioChange":
                // Half the view visible or more counts as shown, so 0.5 shows and 0.49 does not.
                // Each such event calls onShown again, and with it onAdShown.
                if (extra.getFloat("ratio") >= 0.5f) {
                    onShown();
                }
                break;
            case "showTimeDidChange":
                int time = extra.getInt("time");
                if (adListener != null) {
                    adListener.onProgress(time);
                }
                break;
            default:
                break;
        }
    }

    /**
     * onReady runs at most once per ad, the first time it is shown; onAdShown runs every time.
     */
    public void onShown() {
        if (adListener == null || status == AdStatus.DESTROYED) {
            return;
        }
        if (!visibleReported) {
            visibleReported = true;
            adListener.onReady();
        }
        adListener.onAdShown();
    }

    /**
     * A click on the ad: the ad object hears it, then the landing page, deep link or download
     * opens.
     */
    public void click(Bundle extra) {
        if (status == AdStatus.DESTROYED) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        // The Bundle's values are copied one by one into a map so they can go into the LE_CLICK
        // report.
        for (String key : extra.keySet()) {
            values.put(key, extra.get(key));
        }
        report(AdMonitorEnum.LE_CLICK, values);
        if (adListener != null) {
            adListener.onAdClicked();
        }
        openLanding();
    }

    public void openLanding() {
        SAAllianceAdData.LandingInfo landing = adData == null ? null : adData.getLandingInfo();
        if (landing == null) {
            return;
        }
        // An APP_DOWNLOAD ad never opens a page: the click starts, pauses or resumes its download,
        // or installs an APK already in the cache.
        if (ldpType == AdLdpType.APP_DOWNLOAD) {
            download(landing.getDownloadUrl());
            return;
        }
        // Falls back to the context the duration tracker holds when the ad was never bound to an
        // activity.
        Context context = activity != null ? activity : ActivityDurationTracker.getInstance().getContext();
        Intent intent = null;
        try {
            if (ldpType == AdLdpType.DEEP_LINK && landing.deepLink != null) {
                // Parsed with URI_INTENT_SCHEME, so a deep link given as an intent: URI becomes a
                // full Intent. A parse error lands in the catch below and is only logged.
                intent = Intent.parseUri(landing.deepLink, Intent.URI_INTENT_SCHEME);
            } else if (landing.getLandingUrl() != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landing.getLandingUrl()));
            }
            if (intent != null) {
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // Set only after startActivity returns, so a missing handler
                // (ActivityNotFoundException, caught below) leaves it as it was.
                landingOpened = true;
            }
        } catch (Exception e) {
            Logger.error("BaseAd", "open landing failed: " + intent, e);
        }
    }

    /**
     * Downloads the ad's app into the download cache, then starts its installer. A click while it
     * downloads pauses it, the next one goes on; a cached APK installs at once.
     */
    public void download(String url) {
        if (url == null) {
            return;
        }
        // A second click during a download cancels the call and reports PAUSE. The cancelled
        // call's own failure then sees isCanceled and reports nothing more.
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
            loadInFlight = false;
            notifyDownload(DownloadStatus.PAUSE, 0, 0, 0);
            return;
        }
        File apk = ApkInstaller.getCacheFile(url);
        // A complete APK only exists in the cache under its final name, because the transfer
        // writes to a temporary file that is renamed at the end. A cached file reports FINISH at
        // 100% and installs without any network call.
        if (apk.exists()) {
            notifyDownload(DownloadStatus.FINISH, 100, apk.length(), apk.length());
            ApkInstaller.getInstance().startInstall(apk);
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            notifyDownload(DownloadStatus.CANCEL, 0, 0, 0);
            return;
        }
        loadInFlight = true;
        notifyDownload(DownloadStatus.START, 0, 0, 0);
        downloadCall = HttpClientManager.getInstance().getClient().newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call that was cancelled on purpose, by a pause or by destroy, gets a null
                // status, so only downloadCall is cleared and no status is sent.
                finishDownload(call, call.isCanceled() ? null : DownloadStatus.CANCEL, 0, 0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File temp = FileUtils.addTmpSuffix(apk);
                long total = response.body() == null ? -1 : response.body().contentLength();
                long done = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = Files.newOutputStream(temp.toPath())) {
                    // Checked inside the try, so an HTTP error status also deletes the temporary
                    // file and reports CANCEL.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] buffer = new byte[8192];
                    int read;
                    int lastPercent = -1;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // A body with no known length (total -1) always reports 0%. With a total
                        // of 8192, after 4096 bytes it reports 50; the percent is only told when
                        // it changes, so at most 101 DOING updates are sent.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            notifyDownload(DownloadStatus.DOING, percent, done, total);
                        }
                    }
                } catch (IOException e) {
                    temp.delete();
                    finishDownload(call, call.isCanceled() ? null : DownloadStatus.CANCEL, done, total);
                    return;
                } finally {
                    response.close();
                }
                // The temporary suffix is removed only after the whole body has been written, so
                // getCacheFile sees the APK only once it is complete.
                FileUtils.removeTmpSuffix(temp);
                finishDownload(call, DownloadStatus.FINISH, done, total);
            }
        });
    }

    public void finishDownload(Call call, DownloadStatus status, long done, long total) {
        // Clears only when this call is still the current one, so a late answer from an older call
        // can't clear the state of a newer download.
        if (downloadCall == call) {
            downloadCall = null;
            loadInFlight = false;
        }
        if (status == null) {
            return;
        }
        notifyDownload(status, status == DownloadStatus.FINISH ? 100 : 0, done, total);
        if (status == DownloadStatus.FINISH) {
            if (adData.getMaterial() != null) {
                PackageChecker.markDownloaded(adData.getMaterial().getPackageName());
            }
            // The installer gets the cached file for the landing download URL, which is the file
            // this download wrote.
            ExecutorManager.getInstance().runOnMain(() -> ApkInstaller.getInstance().startInstall(ApkInstaller.getCacheFile(adData.getLandingInfo().getDownloadUrl())));
        }
    }

    public void notifyDownload(DownloadStatus status, int percent, long done, long total) {
        // Posted to the main thread, so downloadStatus and the listener see the updates in the
        // order they were posted, whatever thread they come from.
        ExecutorManager.getInstance().runOnMain(() -> {
            downloadStatus = status;
            if (downloadListener != null) {
                downloadListener.onDownloadProgress(status, percent, done, total);
            }
        });
    }

    public void toggleMute() {
        if (renderedView != null && renderedView.getMuteButton() != null) {
            renderedView.setMuteSelected(!renderedView.getMuteButton().isSelected());
        }
    }

    /**
     * The video's events, told to videoListener in the slots the formats read: onPlay when it is
     * ready, onPause when it (re)starts, onComplete when it pauses, onError when it ends,
     * onSeek(-1) on an error.
     */
    public final PlaybackListener videoBridge = new PlaybackListener() {
        @Override
        public void onPlay() {
            if (videoListener != null) {
                videoListener.onPlay();
                videoListener.onPause();
            }
        }

        @Override
        public void onPause() {
            if (videoListener != null) {
                videoListener.onComplete();
            }
        }

        @Override
        public void onComplete() {
            // Recorded even when no videoListener is set.
            videoEnded = true;
            if (videoListener != null) {
                videoListener.onError();
            }
        }

        @Override
        public void onIndexChanged(int index) {
            if (videoListener != null) {
                videoListener.onIndexChanged(index);
            }
        }

        @Override
        public void onError() {
            if (videoListener != null) {
                videoListener.onSeek(-1);
            }
        }

        @Override
        public void onSeek(int index) {
        }
    };

    public void startShakeDetector(Context context) {
        boolean shakeAd = interactionType == AdInteractionType.SHAKE_NORMAL || interactionType == AdInteractionType.SHAKE_STYLE2;
        if (!shakeAd || !SAAllianceAdInitParams.enableShake || adData == null || adData.shake == null) {
            return;
        }
        ShakeManager.getInstance().start(context, adData.shake, result -> ExecutorManager.getInstance().runOnMain(() -> {
            // For click type 1 a shake counts only when the click handler allows a click;
            // otherwise it is dropped.
            if (clickTracker != null && clickTracker.clickType == 1 && !clickTracker.canTriggerClick()) {
                return;
            }
            Bundle extra = new Bundle();
            if (result instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) result).entrySet()) {
                    // Each value of the shake result goes into the click's extras as a string,
                    // under its key with the prefix "shake_".
                    extra.putString("shake_" + entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            click(extra);
        }));
        // resume runs right after start, so detection is already active when bindAndShow returns.
        ShakeManager.getInstance().resume();
    }

    public void releaseShakeDetector() {
        ShakeManager.getInstance().pause();
    }

    public Map<String, Object> getTrackParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("posId", scene.getPosId());
        params.put("adType", adType.name());
        // Null until fill has run.
        params.put("creativeId", adData == null ? null : adData.getCreativeId());
        return params;
    }

    public Map<String, Object> getExtraParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("interactionType", interactionType.name());
        params.put("ldpType", ldpType.name());
        params.put("mediaType", mediaType.name());
        return params;
    }

    public void report(AdMonitorEnum event, Map<String, ?> extra) {
        // Every report carries the tracker URLs from the answer, the request id, and the posId,
        // format and type fields of the two maps below.
        MonitorReporter.getInstance().report(event, eventTracker, extra, new MonitorParams(requestId, getTrackParams(), getExtraParams()));
    }

    public void reportShowSuccess() {
        report(AdMonitorEnum.LE_SHOW, null);
    }

    public void reportShowFailure(int code, String message) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("code", code);
        extra.put("msg", message);
        report(AdMonitorEnum.LE_SHOW_FAILURE, extra);
    }

    public void reportClosed() {
        report(AdMonitorEnum.LE_CLOSE, null);
    }

    public void reportRewardEffective(Map<?, ?> extra) {
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<?, ?> entry : extra.entrySet()) {
            // Keys are turned into strings with String.valueOf, so a null key becomes "null".
            values.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        report(AdMonitorEnum.LE_REWARD, values);
    }

    public void reportBidding(boolean win, String price, CurrencyEnum currency, AdnTypeEnum adnType, String reason) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("price", price);
        // currency and adnType must be non-null, because their names are read here.
        extra.put("currency", currency.name());
        extra.put("adn", adnType.name());
        extra.put("reason", reason);
        report(win ? AdMonitorEnum.LE_BIDDING_WIN : AdMonitorEnum.LE_BIDDING_LOSE, extra);
    }

    /**
     * Ends the ad: no more events, its shake detector stops and the registry forgets it.
     */
    public void destroy() {
        // Set first, so events that arrive while the rest of the cleanup runs are already ignored
        // by click and onShown.
        status = AdStatus.DESTROYED;
        releaseShakeDetector();
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        // Removed under requestId, which is the server's id if fill replaced the random one.
        AdRegistry.getInstance().adsByKey.remove(requestId);
    }
}
