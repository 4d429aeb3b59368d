/*
 * Tests the ad SDK's start-up path: argument checks, initialization from an Activity or the
 * Application, the config request and its failure stages, report parameters, the once-per-day
 * installed-app query and the CompletionGate helper. A local SspServer answers the SDK's requests,
 * and its URL is set through HttpClientManager before each test. The SDKManager and
 * ActivityDurationTracker singletons keep state across tests, so setUp resets the fields each run
 * depends on. Results arrive from background threads and the main looper, so the tests poll with
 * await, which also drains the looper between checks.
 */
package com.seldenix.ssp.ad.core.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.http.HttpClientManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import app.template.AppConfig;
import checks.CheckGuard;
import engine.ResourceManager;
import server.SspServer;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    SspServer server;
    /**
     * The same singleton serves every test, and only the fields reset in setUp are restored.
     */
    SDKManager sdk = SDKManager.getInstance();
    /**
     * Each init callback appends "ok:message", so the list records both how many results arrived
     * and in what order.
     */
    List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SspServer.start();
        HttpClientManager.setServerBaseUrl(server.url());
        // the SDK is a process-wide singleton: each test starts from a fresh process's state
        sdk.status = SDKManager.InitStatus.None;
        sdk.initialized = false;
        sdk.initConfig = null;
        ActivityDurationTracker.getInstance().applicationRef = null;
        ActivityDurationTracker.getInstance().contextRef = null;
    }

    @After
    public void tearDown() {
        HttpClientManager.setServerBaseUrl(null);
        server.stop();
    }

    /**
     * Polls up to 300 times at 10 ms intervals and runs pending main-looper tasks each time, so
     * callbacks posted there can fire. The final assert fails if the condition never held.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    void init(String appId, Object context) {
        // The callback's flag and message are joined with ':', so a success with an empty message
        // reads "true:".
        sdk.init(appId, (android.content.Context) context, new SAAllianceAdInitParams(), (ok, message) -> results.add(ok + ":" + message));
    }

    @Test
    public void badInputFailsOnlyOnce() {
        // An empty appId and then a null Context each fail at once with their own message, and
        // neither call sets initialized.
        init("", RuntimeEnvironment.getApplication());
        init("app-1", null);
        assertEquals(Arrays.asList("false:sdk初始化失败！请检查传入appId是否为空。", "false:sdk初始化失败！请检查传入Context是否为空。"), results);
        assertEquals(SDKManager.InitStatus.Error, sdk.getStatus());
        assertFalse(sdk.initialized);
    }

    @Test
    public void initFromAnActivityRunsQueuedLoadsAndFetchesConfig() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AtomicInteger queued = new AtomicInteger();
        // A task queued before init is held until init finishes and is then run exactly once.
        sdk.runWhenInitialized(queued::incrementAndGet);
        // Before init, the readiness guard throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> CheckGuard.ensureReady("not ready", "call init first"));

        init("app-1", controller.get());
        await(() -> !results.isEmpty());
        assertEquals(Arrays.asList("true:"), results);
        assertEquals(SDKManager.InitStatus.Finish, sdk.getStatus());
        assertEquals(1, queued.get());
        // After init, new tasks run at once instead of being queued, so the count goes from 1 to 2
        // synchronously.
        sdk.runWhenInitialized(queued::incrementAndGet);
        assertEquals(2, queued.get());
        CheckGuard.ensureReady("not ready", "call init first");
        CheckGuard.ensureAvailable("no context", "call init first");

        // an Activity context still gives the SDK its Application
        assertSame(RuntimeEnvironment.getApplication(), ActivityDurationTracker.getInstance().getApplication());
        assertSame(RuntimeEnvironment.getApplication(), AppConfig.getApplication());
        assertSame(ResourceManager.getInstance(), AppConfig.getRenderer());

        // The config request completes after the init callback, so it is awaited separately.
        await(() -> sdk.initConfig != null);
        assertEquals("app-1", sdk.initConfig.data.get("appid"));
        assertEquals("app-1", server.configRequests.get(0).get("appid"));
        await(() -> server.reportedStages().contains("YTAdSDKInitSuccessStage"));

        // a second init answers success without doing the work again
        String lgid = sdk.getLgid();
        init("app-2", controller.get());
        assertEquals(Arrays.asList("true:", "true:"), results);
        // Comparing the lgid before and after the second init shows that no new id is made.
        assertEquals(lgid, sdk.getLgid());

        // the Activity's resumed time is reported when it pauses
        controller.pause();
        await(() -> server.reportedStages().contains("YTAdApplicationExitStage"));
    }

    @Test
    public void configFailuresReportTheirStage() throws Exception {
        // A first init against the normal server sets the SDK up before requests are redirected.
        init("app-5", RuntimeEnvironment.getApplication());
        await(() -> sdk.initConfig != null);
        List<String> stages = new java.util.concurrent.CopyOnWriteArrayList<>();
        AtomicInteger configCalls = new AtomicInteger();
        MockWebServer failing = new MockWebServer();
        failing.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("config")) {
                    // The first config call gets 503 and later ones get 500. The SDK must report
                    // the first as a timeout stage and the second as a failure stage.
                    return new MockResponse().setResponseCode(configCalls.getAndIncrement() == 0 ? 503 : 500);
                }
                String body = request.getBody().readUtf8();
                // Every non-config request is a report, and the regex pulls the stage name out of
                // its JSON body.
                stages.add(body.replaceAll(".*\"stage\":\"(\\w+)\".*", "$1"));
                return new MockResponse();
            }
        });
        failing.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Later requests go to the failing server, and tearDown clears the base URL again.
        HttpClientManager.setServerBaseUrl(failing.url("/").toString());
        sdk.requestInitConfig();
        await(() -> stages.contains("YTAdSDKInitRequestConfigTimeoutStage"));
        sdk.requestInitConfig();
        await(() -> stages.contains("YTAdSDKInitRequestConfigFailureStage"));
        failing.shutdown();
    }

    @Test
    public void reportParamsDescribeDeviceAndApp() throws Exception {
        init("app-3", RuntimeEnvironment.getApplication());
        await(() -> !results.isEmpty());
        java.util.Map params = sdk.buildParams();
        assertEquals("app-3", params.get("appid"));
        assertEquals("4.1.1", params.get("sdkver"));
        assertEquals("Android", params.get("os"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), params.get("apppackage"));
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, SDKDeviceInfoManager.getInstance().getResolutionWidth());
        // The resolution string starts with the display width followed by a comma.
        assertTrue(((String) params.get("resolution")).startsWith(width + ","));
        assertFalse(((String) params.get("cookieid")).isEmpty());
        assertEquals(params.get("lgid"), sdk.getLgid());

        // a later start of the app, with the boot mark kept from this one
        org.robolectric.util.ReflectionHelpers.setStaticField(SDKDeviceInfoManager.class, "instance", null);
        SDKDeviceInfoManager.getInstance().initDeviceInfo(new SAAllianceAdInitParams(), RuntimeEnvironment.getApplication(), () -> { });
        // With the boot mark kept, updatemark equals Build.TIME as a string.
        assertEquals(String.valueOf(android.os.Build.TIME), sdk.buildParams().get("updatemark"));
    }

    @Test
    public void installedTargetAppsAreQueriedOncePerDay() throws Exception {
        init("app-4", RuntimeEnvironment.getApplication());
        await(() -> !results.isEmpty());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.jingdong.app.mall";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Both static flags allow the query: reading installed apps is permitted and no request
        // has been made yet in this process.
        SAAllianceAdInitParams.canUseInstallAppList = true;
        SDKManager.appListRequested = false;
        SDKDeviceInfoManager devices = SDKDeviceInfoManager.getInstance();

        // The query is started by this call, and the test reads its result from the second call.
        devices.getIntersectionAppList();
        String intersection = devices.getIntersectionAppList();
        assertTrue(intersection, intersection.contains("com.jingdong.app.mall"));
        // Only installed packages appear in the list, so one that was never installed is absent.
        assertFalse(intersection.contains("com.baidu.searchbox"));

        // a new process the same day reads the stored list and does not query again
        devices.saveIntersectionAppList("");
        SDKManager.appListRequested = false;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.jingdong.app.mall");
        devices.getIntersectionAppList();
        assertEquals("", devices.getIntersectionAppList());
        SAAllianceAdInitParams.canUseInstallAppList = false;
    }

    @Test
    public void completionGateRunsOneOutcome() throws Exception {
        List<String> outcome = new ArrayList<>();
        List<CompletionGate.Task> tasks = new ArrayList<>();
        // Both tasks call their completion callback at once, so "done" runs and the 100 ms timeout
        // never fires.
        tasks.add(Runnable::run);
        tasks.add(Runnable::run);
        new CompletionGate(tasks, () -> outcome.add("done"), 100, () -> outcome.add("timeout")).runWithTimeout();
        List<CompletionGate.Task> stuck = new ArrayList<>();
        // This task never signals completion, so after 50 ms only the timeout outcome runs.
        stuck.add(onDone -> { });
        new CompletionGate(stuck, () -> outcome.add("done2"), 50, () -> outcome.add("timeout2")).runWithTimeout();
        // Sleeping 250 ms outlasts both timeouts, so any late second outcome would show up in the
        // list.
        Thread.sleep(250);
        assertEquals(Arrays.asList("done", "timeout2"), outcome);
    }
}
