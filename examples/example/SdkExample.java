/*
 * Drives the SDK end to end as a host app would, under Robolectric against a local ad server. The
 * server's URL is set before SDK init, and the test waits for init to reach Finish before loading
 * anything. Each format is then loaded through AdLoadManagerImpl and gets a listener that prints
 * every callback. It is shown in the host container or in an AdActivity built from the intent the
 * show started, then its CTA and close or skip views are tapped. Because the SDK answers through
 * the main looper, every wait goes through runUntil, which idles that looper while it polls. At
 * the end the events the server tracked are printed and the server and base URL are reset.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.n.SAAdLoadManager;
import com.seldenix.ssp.ad.api.n.SABannerAd;
import com.seldenix.ssp.ad.api.n.SAExpressFeedAd;
import com.seldenix.ssp.ad.api.n.SAInterstitialAd;
import com.seldenix.ssp.ad.api.n.SANativeFeedAdData;
import com.seldenix.ssp.ad.api.n.SARewardAd;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.api.n.SASplashAd;
import com.seldenix.ssp.ad.core.internal.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ad.load.AdLoadManagerImpl;
import app.http.HttpClientManager;
import server.SspServer;

/**
 * A host app's part, under Robolectric: the stand-in server, SDK init, then every format loaded and
 * shown, each callback printed.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * Kept as fields because the listeners and waiting lambdas read them across the whole test.
     */
    ActivityController<Activity> host;
    Activity activity;
    FrameLayout container;
    /**
     * The last load's outcome: the ad object on success, the boxed error code on failure, and null
     * while the load is pending. load polls for non-null.
     */
    Object loaded;

    static void print(String line) {
        System.out.println(line);
    }

    /**
     * Polls every 10 ms, idling the main looper each time so callbacks posted there run. It
     * returns when the condition holds or the time is up, and never fails on timeout: the caller
     * simply goes on. With () -> false it is a plain wait that keeps the looper driven, so 300 ms
     * gives about 30 idles.
     */
    static void runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A synthetic press at view coordinates (1, 1): DOWN at time 0, then UP 10 ms later.
     * Dispatching both lets the view's touch and click handling run as for a real tap.
     */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * A failure stores the Integer code, so a failed load also ends load's wait. The caller's cast
     * to the ad type then sees an Integer rather than an ad.
     */
    SAAdLoadManager.LoadListener<Object> listener(String format) {
        return new SAAdLoadManager.LoadListener<Object>() {
            public void onSuccess(Object ad) {
                print("[" + format + "] loaded: " + ad.getClass().getSimpleName());
                loaded = ad;
            }

            public void onFailure(int code, String message) {
                print("[" + format + "] load failed: " + code + " " + message);
                loaded = code;
            }
        };
    }

    /**
     * Clears the last outcome first, so a stale ad from the previous load can't end the wait. Each
     * load uses a fresh manager. Any format string not listed, such as "reward", loads a reward
     * ad. The result is null if nothing answered within 5 s.
     */
    Object load(String format, SAScene scene) throws InterruptedException {
        loaded = null;
        AdLoadManagerImpl manager = new AdLoadManagerImpl();
        switch (format) {
            case "splash": manager.loadSplashAd(scene, listener(format)); break;
            case "interstitial": manager.loadInterstitialAd(scene, listener(format)); break;
            case "banner": manager.loadBannerAd(scene, listener(format)); break;
            case "express": manager.loadExpressFeedAd(scene, listener(format)); break;
            case "native": manager.loadNativeFeedAdData(scene, listener(format)); break;
            default: manager.loadRewardAd(scene, listener(format));
        }
        runUntil(() -> loaded != null, 5000);
        return loaded;
    }

    @Test
    public void everyFormat() throws Exception {
        // The server and its base URL come before SDK init, so every request the SDK makes, init
        // included, goes to it.
        SspServer server = SspServer.start();
        HttpClientManager.setServerBaseUrl(server.url());
        print("stand-in server at " + server.url());
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Robolectric does not give the window focus by default, and the shown views report focus
        // changes that the show logic listens for.
        host.windowFocusChanged(true);

        SAAllianceAdInitParams params = new SAAllianceAdInitParams();
        SDKManager.getInstance().init("example-app", activity.getApplication(), params,
                (ok, message) -> print("[init] initResult " + ok + " " + message));
        // Loads must wait until init reaches Finish. If it doesn't get there within 5 s, the test
        // goes on anyway.
        runUntil(() -> SDKManager.getInstance().getStatus() == SDKManager.InitStatus.Finish, 5000);

        // A scene with an empty position id, loaded only to print how the failure comes back; its
        // result is discarded.
        load("splash", new SAScene(""));

        SASplashAd splash = (SASplashAd) load("splash", new SAScene("splash-1"));
        splash.setSplashAdInteractionListener(new SASplashAd.InteractionListener() {
            public void onAdShow() { print("[splash] onAdShow"); }
            public void onAdClick() { print("[splash] onAdClick"); }
            public void onAdSkip() { print("[splash] onAdSkip"); }
            public void onAdTimeOver() { print("[splash] onAdTimeOver"); }
            public void onShowFailure(int code, String message) { print("[splash] onShowFailure " + code + " " + message); }
        });
        splash.showSplashAdInContainer(container, activity);
        // Gives the show's posted events 300 ms to run before the taps.
        runUntil(() -> false, 300);
        // The CTA tap runs the click path (report, onAdClick, landing page); the skip tap then
        // ends the splash.
        tap(((app.ad.load.BaseAd) splash).adView.getCtaView());
        tap(((app.ad.load.BaseAd) splash).adView.skipButton);
        // Empties the shared container so the next format starts from a clean host view.
        container.removeAllViews();

        SAInterstitialAd interstitial = (SAInterstitialAd) load("interstitial", new SAScene("interstitial-1"));
        interstitial.setInterstitialAdInteractionListener(new SAInterstitialAd.InteractionListener() {
            public void onAdShow() { print("[interstitial] onAdShow"); }
            public void onAdClick() { print("[interstitial] onAdClick"); }
            public void onAdDismiss() { print("[interstitial] onAdDismiss"); }
            public void onAdError(int code, String message) { print("[interstitial] onAdError " + code + " " + message); }
        });
        interstitial.showInterstitialAdInActivity(activity);
        // Robolectric records the started intent but does not launch the activity, so the test
        // builds AdActivity from that intent and gives it window focus itself.
        ActivityController<?> screen = Robolectric.buildActivity(com.seldenix.ssp.ad.core.impl.AdActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        screen.windowFocusChanged(true);
        runUntil(() -> false, 300);
        tap(((app.ad.load.BaseAd) interstitial).adView.getCtaView());
        tap(((app.ad.load.BaseAd) interstitial).adView.closeButton);

        // The width and height set here are what the load request sends as the express view size.
        SABannerAd banner = (SABannerAd) load("banner", new SAScene("banner-1").setExpressViewSize(320, 0));
        banner.setInteractionListener(new SABannerAd.InteractionListener() {
            public void onAdRenderSuccess() { print("[banner] onAdRenderSuccess"); }
            public void onAdRenderFailure(int code, String message) { print("[banner] onAdRenderFailure " + code); }
            public void onAdShowFailure(int code, String message) { print("[banner] onAdShowFailure " + code); }
            public void onAdShow() { print("[banner] onAdShow"); }
            public void onAdClick() { print("[banner] onAdClick"); }
            public void onAdClose() { print("[banner] onAdClose"); }
        });
        banner.render();
        // render works asynchronously, and getAdView stays null until it has finished, so the view
        // is added only after this wait.
        runUntil(() -> banner.getAdView() != null, 3000);
        container.addView(banner.getAdView());
        runUntil(() -> false, 300);
        tap(((app.ad.load.BaseAd) banner).adView.getCtaView());
        tap(((app.ad.load.BaseAd) banner).adView.closeButton);
        container.removeAllViews();

        SAExpressFeedAd feed = (SAExpressFeedAd) load("express", new SAScene("express-group").setExpressViewSize(320, 0));
        feed.setInteractionListener(new SAExpressFeedAd.InteractionListener() {
            public void onAdRenderSuccess() { print("[express] onAdRenderSuccess"); }
            public void onAdRenderFailure(int code, String message) { print("[express] onAdRenderFailure " + code); }
            public void onAdShowFailure(int code, String message) { print("[express] onAdShowFailure " + code); }
            public void onAdShow() { print("[express] onAdShow"); }
            public void onAdClick() { print("[express] onAdClick"); }
            public void onAdClose() { print("[express] onAdClose"); }
        });
        feed.render();
        runUntil(() -> feed.getAdView() != null, 3000);
        container.addView(feed.getAdView());
        runUntil(() -> false, 300);
        tap(((app.ad.load.BaseAd) feed).adView.getCtaView());
        tap(((app.ad.load.BaseAd) feed).adView.closeButton);
        container.removeAllViews();

        SANativeFeedAdData nativeAd = (SANativeFeedAdData) load("native", new SAScene("native-download"));
        nativeAd.registerDownloadListener(new SANativeFeedAdData.DownloadListener() {
            public void onDownloadStart() { print("[native] onDownloadStart"); }
            // Prints only at 0, 50 and 100 percent, to keep the log short.
            public void onDownloadProcess(int percent) { if (percent % 50 == 0) print("[native] onDownloadProcess " + percent + "%"); }
            public void onDownloadComplete() { print("[native] onDownloadComplete"); }
        });
        print("[native] title " + nativeAd.getMaterialTittle() + ", images " + nativeAd.getMaterialImgUrl()
                + ", type " + nativeAd.getMaterialType() + ", reaction " + nativeAd.getReactionType());
        FrameLayout hostView = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText(nativeAd.getMaterialTittle());
        hostView.addView(title);
        container.addView(hostView);
        // The title is the only clickable view registered, so tapping it below is what starts the
        // download.
        nativeAd.registerInteractionView(activity, hostView, null, new ArrayList<>(Collections.singletonList(title)),
                new SANativeFeedAdData.InteractionListener() {
                    public void onAdShow() { print("[native] onAdShow"); }
                    public void onAdClick() { print("[native] onAdClick"); }
                    public void onAdError(int code, String message) { print("[native] onAdError " + code); }
                });
        runUntil(() -> false, 300);
        // forget the landing pages the earlier clicks opened
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        tap(title);
        // The native ad's click downloads an app and then starts its installer, so the test waits
        // up to 5 s for that started activity. If none came, install is null and the print shows
        // null.
        runUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null, 5000);
        android.content.Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        print("[native] installer started: " + (install == null ? null : install.getData()));
        container.removeAllViews();

        SARewardAd reward = (SARewardAd) load("reward", new SAScene("reward-verify"));
        reward.setRewardAdInteractionListener(new SARewardAd.InteractionListener() {
            public void onAdShow() { print("[reward] onAdShow"); }
            public void onAdClick() { print("[reward] onAdClick"); }
            public void onAdClose() { print("[reward] onAdClose"); }
            public void onAdError(int code, String message) { print("[reward] onAdError " + code); }
            public void onAdRewardVerify(Map<String, Object> extra) { print("[reward] onAdRewardVerify (checked by the server)"); }
        });
        // Same as the interstitial: the show only records an intent, which the test turns into a
        // running AdActivity.
        reward.showRewardAdInActivity(activity);
        ActivityController<?> rewardScreen = Robolectric.buildActivity(com.seldenix.ssp.ad.core.impl.AdActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        rewardScreen.windowFocusChanged(true);
        // Looked up by element name inside the rendered reward template, before the countdown
        // starts updating it.
        TextView countdown = (TextView) ((app.ad.load.BaseAd) reward).adView.findElement("reward_time_text_view");
        // After 1.2 s the countdown text is printed mid-run. The next wait lasts until the text
        // equals the given string, for at most 8 s.
        runUntil(() -> false, 1200);
        print("[reward] " + countdown.getText());
        runUntil(() -> countdown.getText().toString().equals("恭喜获得奖励！"), 8000);
        print("[reward] " + countdown.getText());
        tap(((app.ad.load.BaseAd) reward).adView.closeButton);

        // The monitor reports the SDK sent during the run, as the server recorded them.
        print("monitor events at the server: " + server.trackedEvents);
        server.stop();
        // Cleared so later tests don't send requests to the stopped server.
        HttpClientManager.setServerBaseUrl(null);
    }
}
