/*
 * Runs the plugin's whole method-channel surface under Robolectric with no Flutter engine. The
 * test attaches the plugin to the local messenger and then to an Activity. For each method it
 * first hands the event channel a fresh sink tagged with that method's name, then sends the call
 * with its arguments. The dialog-based ads are driven by tapping their first two children, and the
 * activity-based ads by reading the intent the plugin started. Every answer, event and started
 * screen goes to standard output.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import syratra.flutter.plugin.SyraTraPlugin;

/**
 * The engine's part, under Robolectric: attach the plugin to an engine binding and an Activity,
 * listen on the event channel, send each method call, print each event that comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    /**
     * Shared by the plugin and the test. The handlers the plugin registers on attach are fetched
     * back from it by channel name, so calls reach the plugin directly without a Flutter engine.
     */
    BinaryMessenger messenger = new BinaryMessenger();

    /**
     * Called before every method call. Each call gives the plugin a new sink whose prints carry
     * the method's name, so events that arrive after a call are labelled with that call.
     */
    void listen(String call) {
        ((EventChannel.StreamHandler) messenger.getMessageHandler("com.tb.mob/event_")).onListen(null, new EventChannel.EventSink() {
            public void success(Object event) {
                System.out.println("[" + call + "] event " + event);
            }

            public void error(String code, String message, Object details) {
                System.out.println("[" + call + "] error " + code + " " + message);
            }

            public void endOfStream() {
                System.out.println("[" + call + "] end of stream");
            }
        });
    }

    /**
     * Builds the argument map from alternating keys and values, prints it, then invokes the method
     * handler directly; Result's three outcomes are only printed.
     */
    void call(String method, String... keyValues) {
        listen(method);
        Map<String, Object> arguments = new HashMap<>();
        // keyValues must have an even length: an odd one throws ArrayIndexOutOfBoundsException at
        // keyValues[i + 1]. For example ("codeId", "reward-1", "userId", "user-1") gives
        // {codeId=reward-1, userId=user-1}, and a repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            arguments.put(keyValues[i], keyValues[i + 1]);
        }
        System.out.println("[" + method + "] call " + arguments);
        ((MethodChannel.MethodCallHandler) messenger.getMessageHandler("com.tb.mob")).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            public void success(Object result) {
                System.out.println("[" + method + "] answered");
            }

            public void error(String code, String message, Object details) {
                System.out.println("[" + method + "] answered with error " + message);
            }

            public void notImplemented() {
                System.out.println("[" + method + "] not implemented");
            }
        });
    }

    /** Taps the placeholder ad, then its close button. */
    static void tapThenClose(ViewGroup ad) {
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
    }

    static ViewGroup dialogAd(int containerId) {
        // Takes the dialog Robolectric recorded last, so it must be called right after the call
        // that showed it. The ad view is the first child of the view with the given id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (ViewGroup) ((ViewGroup) dialog.findViewById(containerId)).getChildAt(0);
    }

    @Test
    public void everyCall() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SyraTraPlugin plugin = new SyraTraPlugin();
        // The engine binding comes first so the channels exist before any call. The Activity
        // binding then supplies the activity the ads are shown in.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), messenger));
        plugin.onAttachedToActivity(() -> activity);

        call("init", "codeId", "app-1");
        // A real sleep gives work on other threads time to finish. The main looper is then
        // advanced by 2100 ms of its paused clock, so anything posted with a delay up to that
        // length runs before the next call.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        call("loadSplash", "codeId", "splash-1");
        tapThenClose(dialogAd(com.ads.admob.R.id.mContainer));
        // The same method again with an empty codeId, so the printed answer shows how the plugin
        // handles it.
        call("loadSplash", "codeId", "");

        call("loadInteraction", "codeId", "interaction-1");
        tapThenClose(dialogAd(android.R.id.content));

        call("loadRewardVideo", "codeId", "reward-1", "userId", "user-1", "extra", "level=3");
        tapThenClose(dialogAd(android.R.id.content));

        call("loadVideo", "codeId", "video-1");
        // getNextStartedActivity removes the intent it returns, so the playlet call below reads
        // its own intent and not the video's.
        Intent video = shadowOf(activity).getNextStartedActivity();
        System.out.println("[loadVideo] started " + video.getComponent().getShortClassName() + " codeId=" + video.getStringExtra("codeId"));
        call("loadPlaylet", "codeId", "playlet-1");
        Intent playlet = shadowOf(activity).getNextStartedActivity();
        System.out.println("[loadPlaylet] started " + playlet.getComponent().getShortClassName() + " codeId=" + playlet.getStringExtra("codeId"));
    }
}
