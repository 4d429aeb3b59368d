/*
 * Drives SyraTraPlugin the way the Flutter engine would, using only the handlers it registers on
 * the messenger. Method calls go to the "com.tb.mob" handler. Events arrive on the
 * "com.tb.mob/event_" stream handler. Each result is recorded in answers and each event in events
 * as a short string, so a test can compare whole sequences. Each expected list ends in "end", one
 * stream per call, so a test that makes a second call clears events and listens again first. The
 * main looper is advanced by hand, because init answers later from another thread.
 */
package syratra.flutter.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.admob.R;
import com.ads.admob.saas.PlayletFragmentActivity;
import com.ads.admob.saas.VideoFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class SyraTraPluginTest {
    Activity activity;
    BinaryMessenger messenger = new BinaryMessenger();
    List<String> events = new ArrayList<>();
    List<Object> answers = new ArrayList<>();

    @Before
    public void attach() {
        // setup() takes the activity through create, start and resume, so it can show dialogs and
        // start other activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SyraTraPlugin plugin = new SyraTraPlugin();
        // The channels are registered here, so listen() and call() work only after this line.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), messenger));
        // The lambda serves as the ActivityPluginBinding, whose only method gives the activity.
        plugin.onAttachedToActivity(() -> activity);
        listen();
    }

    /** The Dart side listens on the event channel again, as for each call. */
    void listen() {
        ((EventChannel.StreamHandler) messenger.getMessageHandler("com.tb.mob/event_")).onListen(null, new EventChannel.EventSink() {
            public void success(Object event) {
                Map<?, ?> map = (Map<?, ?>) event;
                // For example, an event {event: onAdShow, eCPM: 100, orderNo: <random>} becomes
                // "onAdShow{100}+orderNo". Only the presence of orderNo is kept, because its value
                // changes on every run.
                events.add(map.get("event") + (map.containsKey("eCPM") ? "{" + map.get("eCPM") + "}" : "")
                        + (map.containsKey("orderNo") ? "+orderNo" : "") + (map.containsKey("message") ? " " + map.get("message") : ""));
            }

            public void error(String code, String message, Object details) {
                events.add("error");
            }

            public void endOfStream() {
                events.add("end");
            }
        });
    }

    /**
     * keyValues holds alternating keys and values. An odd count fails at keyValues[i + 1].
     */
    void call(String method, String... keyValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            arguments.put(keyValues[i], keyValues[i + 1]);
        }
        ((MethodChannel.MethodCallHandler) messenger.getMessageHandler("com.tb.mob")).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) {
                // The method name is recorded rather than the result value, so answers shows which
                // calls succeeded and in what order.
                answers.add(method);
            }

            public void error(String code, String message, Object details) {
                answers.add("error");
            }

            public void notImplemented() {
                answers.add("notImplemented");
            }
        });
    }

    void awaitInit() throws InterruptedException {
        // Each round gives the background init thread 10 ms of real time to post. It then moves
        // the paused main looper on 100 ms, so that delayed posts can run. The loop stops at the
        // first event or after 100 rounds.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void initAnswersTwoSecondsLater() throws Exception {
        call("init", "codeId", "app-1");
        // The call is answered at once, before any event arrives.
        assertEquals(Arrays.asList("init"), answers);
        Thread.sleep(100);
        // With 100 ms of real time and 1900 ms of looper time, the result must still be pending.
        // This checks that nothing comes before two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(events.isEmpty());
        awaitInit();
        assertEquals(Arrays.asList("onSuccess", "end"), events);

        events.clear();
        listen();
        // An app id that the config check rejects gives onFail with the check's message instead of
        // onSuccess.
        call("init", "codeId", "plainid");
        awaitInit();
        assertEquals(Arrays.asList("onFail app配置信息不完整，请联系商务!", "end"), events);

        events.clear();
        ((MethodChannel.MethodCallHandler) messenger.getMessageHandler("com.tb.mob")).onMethodCall(new MethodCall("init", null), new MethodChannel.Result() {
            public void success(Object result) {
                answers.add("empty");
            }

            public void error(String code, String message, Object details) {
            }

            public void notImplemented() {
            }
        });
        awaitInit();
        assertTrue(events.isEmpty());
        assertTrue(answers.contains("empty"));
    }

    @Test
    public void splashShowsInTheFullScreenDialog() {
        call("loadSplash", "codeId", "splash-1");
        // The splash is not placed in the activity but in a dialog, inside its mContainer view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        FrameLayout container = dialog.findViewById(R.id.mContainer);
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        // Child 0 of the placeholder is the ad block, and tapping it is a click. Child 1 is the
        // close button, which also dismisses the dialog.
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        assertEquals(Arrays.asList("onAdShow{100}", "onAdClick", "onAdClose", "end"), events);
        assertFalse(dialog.isShowing());

        events.clear();
        listen();
        // An empty code id fails at once, and the plugin reports the failure as onError.
        call("loadSplash", "codeId", "");
        assertEquals(Arrays.asList("onError codeId is empty", "end"), events);
    }

    @Test
    public void interactionAndRewardReportTheirEvents() {
        call("loadInteraction", "codeId", "interaction-1");
        ViewGroup ad = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The first child of the dialog's content view is the placeholder frame.
        ad = (ViewGroup) ad.getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        assertEquals(Arrays.asList("onAdShow{100}", "onAdClick", "onAdClose", "end"), events);

        events.clear();
        listen();
        call("loadRewardVideo", "codeId", "reward-1", "userId", "u-1", "extra", "x");
        ad = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        // onReward comes straight after the exposure, before any tap, because the reward is
        // verified as soon as the ad shows.
        assertEquals(Arrays.asList("onAdShow{100}+orderNo", "onReward", "onAdClick", "onAdClose", "end"), events);
    }

    @Test
    public void videoAndPlayletOpenTheirScreens() {
        call("loadVideo", "codeId", "video-1");
        // getNextStartedActivity takes the intent off the queue, so the next call sees the
        // playlet's intent.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFragmentActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("video-1", video.getStringExtra("codeId"));
        call("loadPlaylet", "codeId", "playlet-1");
        Intent playlet = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayletFragmentActivity.class.getName(), playlet.getComponent().getClassName());
        // Starting the screen from the intent shows that the codeId extra reaches it.
        assertEquals("playlet-1", Robolectric.buildActivity(PlayletFragmentActivity.class, playlet).setup().get().codeIdView.getText().toString());
    }
}
