/*
 * Shows a rendered template inside a Robolectric Activity and checks its live behaviour: countdown
 * text, timed actions, click reports, focus and show-time events, visible ratio and the mute
 * button. show renders the template, makes it the content view, drains the main looper and then
 * starts the show. Its callback logs each category/action pair and its Bundle into two lists at
 * the same index. runFor sleeps and drains the looper, so the controller's timer thread and what
 * it posts both advance. release stops the timer and shuts down its scheduler.
 */
package app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldador.templatesdk.ad.impl.AdController;
import com.raldador.templatesdk.re.element.StateButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import engine.ResourceManager;

@RunWith(RobolectricTestRunner.class)
public class TemplateShowTest {
    /**
     * A root holding two 3000 ms countdowns, a skip button that starts hidden and a CTA. Its
     * actions at 100 ms show the skip button and target the count element.
     */
    static final String TEMPLATE = "{\"template\": {\"id\": \"card\", \"type\": \"card_root\", \"components\": ["
            + "{\"id\": \"countText\", \"type\": \"count\", \"countdown\": 3000, \"suffix\": \"s\", \"finishText\": \"done\"},"
            + "{\"id\": \"countSkip\", \"type\": \"skip_count\", \"countdown\": 3000, \"useMinutes\": true},"
            + "{\"id\": \"skip\", \"type\": \"skip_button\", \"text\": \"跳过\", \"visible\": false},"
            + "{\"id\": \"cta\", \"type\": \"cta_button\", \"width\": 120, \"height\": 40, \"inset\": 2}]},"
            + "\"actions\": [{\"time\": 100, \"id\": \"skip_button\", \"action\": \"show\"},"
            + "{\"time\": 100, \"id\": \"count\", \"action\": \"finish\"}]}";

    ActivityController<Activity> controller;
    Activity activity;
    List<String> events = new ArrayList<>();
    /**
     * Runs parallel to events, so extras.get(i) belongs to events.get(i).
     */
    List<Bundle> extras = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        AppConfig.init(activity.getApplication());
        ResourceManager.getInstance().initPaths();
    }

    AdViewHolder show(String template, boolean autoTick, int flags) throws Exception {
        AdViewHolder holder = AppConfig.newRenderFactory().create(template, activity, 300, 200, null);
        FrameLayout content = new FrameLayout(activity);
        content.addView(holder.getHostView());
        activity.setContentView(content);
        // Drains what setContentView posted before the show starts.
        shadowOf(Looper.getMainLooper()).idle();
        holder.startShow(autoTick, activity, flags, (category, action, extra) -> {
            events.add(category + "/" + action);
            extras.add(extra);
        });
        return holder;
    }

    /** Lets the timer's thread tick while the main looper runs what it posts. */
    static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 6, 0));
        // Down at (5, 6) and up at (7, 8), so the click extras can prove that each coordinate is
        // taken from its own event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 7, 8, 0));
    }

    @Test
    public void focusTimeClicksAndTimedActions() throws Exception {
        // With duration 100, the show-time reports step by 100 ms, as the next test asserts with
        // 100 and then 200.
        AppConfig.setDuration(100);
        AdViewHolder holder = show(TEMPLATE, true, 1);
        controller.windowFocusChanged(true);
        runFor(350);
        // flag 1 alone: the timer runs (countdowns, timed actions) but reports no time or focus
        assertFalse(events.contains("lifecycle/showTimeDidChange"));
        // The action at 100 ms has overridden the template's visible false.
        assertEquals(View.VISIBLE, holder.skipButton.getVisibility());
        TextView countdown = (TextView) holder.findElement("count");
        // After about 350 ms the 3000 ms countdown shows "2s" with its suffix. The minute-style
        // skip countdown may read 00:02 or 00:03, since the tick timing varies.
        assertEquals("2s", countdown.getText().toString());
        assertTrue(((TextView) holder.findElement("skip_count")).getText().toString().matches("00:0[23]"));

        tap(holder.getCtaView());
        assertEquals("click/cta", events.get(events.size() - 1));
        Bundle click = extras.get(extras.size() - 1);
        assertEquals(5, click.getInt("downX"));
        assertEquals(8, click.getInt("upY"));
        // The extras name the element by its type, cta_button, not by its id, cta.
        assertEquals("cta_button", click.getString("id"));
        holder.release();
    }

    @Test
    public void allFlagsReportFocusAndEveryTick() throws Exception {
        AppConfig.setDuration(100);
        AdViewHolder holder = show(TEMPLATE, true, 7);
        controller.windowFocusChanged(true);
        runFor(350);
        assertTrue(events.toString(), events.contains("lifecycle/showStatusDidChange"));
        // The focus event carries hasFocus true after the window gained focus.
        assertTrue(extras.get(events.indexOf("lifecycle/showStatusDidChange")).getBoolean("hasFocus"));
        List<Integer> times = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).equals("lifecycle/showTimeDidChange")) {
                times.add(extras.get(i).getInt("time"));
            }
        }
        assertEquals(100, (int) times.get(0));
        assertEquals(200, (int) times.get(1));
        // a second focus gain restarts the one timer instead of adding one
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        // The times must keep rising after the restart. Two running timers would each report their
        // own times, so the values would not rise strictly.
        runFor(250);
        int last = 0;
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).equals("lifecycle/showTimeDidChange")) {
                assertTrue(extras.get(i).getInt("time") > last);
                last = extras.get(i).getInt("time");
            }
        }
        // Kept before release so the test can check afterwards that release shut the scheduler
        // down.
        ScheduledExecutorService scheduler = ((AdController) holder.lifecycleController).scheduler;
        holder.release();
        assertTrue(holder.destroyed);
        assertTrue(scheduler.isShutdown());
    }

    @Test
    public void visibleRatioWithoutTimer() throws Exception {
        AdViewHolder holder = show(TEMPLATE, false, 1);
        // as the window does after a scroll
        ReflectionHelpers.callInstanceMethod(holder.getHostView().getViewTreeObserver(), "dispatchOnScrollChanged");
        assertTrue(events.toString(), events.contains("lifecycle/showVisibleRatioChange"));
        assertTrue(extras.get(events.indexOf("lifecycle/showVisibleRatioChange")).getFloat("ratio") > 0.5f);
    }

    @Test
    public void muteIsTheButtonsSelectedState() throws Exception {
        AdViewHolder holder = show(ResourceManager.getInstance().getString("", "template_native_video", null), true, 1);
        StateButton mute = holder.getMuteButton();
        // Selecting mute puts the StateButton in SELECTED and gives its image a drawable.
        holder.setMuteSelected(true);
        assertTrue(mute.isSelected());
        assertEquals(StateButton.State.SELECTED, mute.getCurrentState());
        assertNotNull(mute.getImageView().getDrawable());
    }
}
