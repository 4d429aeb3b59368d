/*
 * Sets up a host for ad-loading tests before each test: it starts an SspServer, points
 * HttpClientManager at it, resets the SDK singletons an earlier test left behind, initializes the
 * SDK and opens an Activity whose content is a FrameLayout. A test then calls load to request one
 * ad kind through a fresh AdLoadManagerImpl. load blocks in runUntil, which sleeps and drains the
 * main looper until the listener answers. stopHost clears the base URL and stops the server.
 */
package app.ad.load;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;
import com.seldenix.ssp.ad.api.n.SAAdLoadManager;
import com.seldenix.ssp.ad.api.n.SAScene;
import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;
import com.seldenix.ssp.ad.core.internal.SDKManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.http.HttpClientManager;
import server.SspServer;

/**
 * A host app: the stand-in server, an initialized SDK, an Activity with a container, and the
 * events each listener hears.
 */
public abstract class AdTestSupport {
    public SspServer server;
    public ActivityController<Activity> controller;
    public Activity activity;
    public FrameLayout container;
    /**
     * A thread-safe list, so callbacks can add to it while runUntil reads it. startHost empties it
     * after init, so a test sees only its own events.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startHost() throws Exception {
        server = SspServer.start();
        HttpClientManager.setServerBaseUrl(server.url());
        SDKManager sdk = SDKManager.getInstance();
        // Setting the singleton back to not-initialized lets the init call below run again in this
        // test instead of keeping an earlier test's state.
        sdk.status = SDKManager.InitStatus.None;
        sdk.initialized = false;
        ActivityDurationTracker.getInstance().applicationRef = null;
        ActivityDurationTracker.getInstance().contextRef = null;
        // singletons that keep the Application of the test that made them
        ads.filecache.ApkInstaller.instance = null;
        ads.filecache.NmsspFileCache.instance = null;
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        sdk.init("app-1", RuntimeEnvironment.getApplication(), new SAAllianceAdInitParams(), (ok, message) -> events.add("init:" + ok));
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        controller.windowFocusChanged(true);
        // Init answers through its callback, so the test waits until "init:true" appears. A failed
        // init ends in the assertion inside runUntil.
        runUntil(() -> events.contains("init:true"));
        events.clear();
    }

    @After
    public void stopHost() {
        HttpClientManager.setServerBaseUrl(null);
        server.stop();
    }

    /** Lets the SDK's threads work while the main looper runs what they post. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1000 times with 10 ms sleeps, about ten seconds, then asserts. A condition
        // that never holds fails the test instead of hanging it.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public <T> T load(String kind, SAScene scene) throws InterruptedException {
        List<Object> result = new CopyOnWriteArrayList<>();
        SAAdLoadManager.LoadListener<Object> listener = new SAAdLoadManager.LoadListener<Object>() {
            @Override
            public void onSuccess(Object ad) {
                result.add(ad);
            }

            @Override
            public void onFailure(int code, String message) {
                result.add(code + ":" + message);
            }
        };
        AdLoadManagerImpl manager = new AdLoadManagerImpl();
        // Any kind not listed here, including a misspelt one, falls through to the reward ad.
        switch (kind) {
            case "splash":
                manager.loadSplashAd(scene, listener);
                break;
            case "interstitial":
                manager.loadInterstitialAd(scene, listener);
                break;
            case "banner":
                manager.loadBannerAd(scene, listener);
                break;
            case "express":
                manager.loadExpressFeedAd(scene, listener);
                break;
            case "native":
                manager.loadNativeFeedAdData(scene, listener);
                break;
            default:
                manager.loadRewardAd(scene, listener);
        }
        runUntil(() -> !result.isEmpty());
        @SuppressWarnings("unchecked")
        T ad = (T) result.get(0);
        return ad;
    }
}
