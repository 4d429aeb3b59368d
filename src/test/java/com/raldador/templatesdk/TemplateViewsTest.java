/*
 * Covers the template SDK's custom views under Robolectric. It checks margin changes from window
 * insets, state-dependent button colours, progress text, and the start and stop of animations. It
 * also drives a video element through the shadow MediaPlayer and the main looper, and checks
 * custom layout measuring, touch tracking, and the reward Activity's root view and back handling.
 * Most views are built on the Application context, and an Activity is created only where a window
 * is needed or the Activity itself is under test. Time-dependent parts advance the main looper by
 * hand, so their results do not depend on wall-clock time.
 */
package com.raldador.templatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldador.templatesdk.ad.impl.RewardActivity;
import com.raldador.templatesdk.re.element.AnimatedImageElement;
import com.raldador.templatesdk.re.element.ProgressView;
import com.raldador.templatesdk.re.element.RoundedBackgroundView;
import com.raldador.templatesdk.re.element.StateButton;
import com.raldador.templatesdk.re.element.TouchTrackingLayout;
import com.raldador.templatesdk.re.element.VideoElementView;
import com.raldador.templatesdk.re.element.WaveIndicatorView;
import com.raldador.templatesdk.re.element.YTNELinearLayout;
import com.raldador.templatesdk.view.InsetsApplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import style.ColorSpec;
import video.VideoController;

@RunWith(RobolectricTestRunner.class)
public class TemplateViewsTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void insetsMoveTargetsClearOfTheBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Layout-fullscreen lets content extend under the status bar, which is the case where the
        // top margin must grow.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        View target = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 40);
        params.topMargin = 10;
        target.setLayoutParams(params);
        InsetsApplier applier = new InsetsApplier(new java.util.ArrayList<>(), activity);
        // The insets are a 72-pixel top bar and a 126-pixel bottom bar, with zero on the left and
        // right.
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 72, 0, 126)).build();
        applier.adjustMargins(insets, new InsetsApplier.InsetsTarget(target, InsetsApplier.Edge.TOP));
        // The existing topMargin of 10 plus the 72 top inset gives 82.
        assertEquals(82, ((FrameLayout.LayoutParams) target.getLayoutParams()).topMargin);
        // the navigation bar is not laid under: the bottom margin stays
        applier.adjustMargins(insets, new InsetsApplier.InsetsTarget(target, InsetsApplier.Edge.BOTTOM));
        assertEquals(0, ((FrameLayout.LayoutParams) target.getLayoutParams()).bottomMargin);
    }

    @Test
    public void stateButtonColoursFollowItsState() {
        StateButton button = new StateButton(context);
        button.setTitle("静音");
        button.setBackgroundColor(new ColorSpec(Color.BLUE));
        button.setTitleColor(new ColorSpec(Color.WHITE));
        // This title colour is registered only for SELECTED, so the normal state keeps the white
        // set above.
        button.setTitleColorForState(new ColorSpec(Color.YELLOW), StateButton.State.SELECTED);
        assertEquals(Color.BLUE, ((ColorDrawable) button.getBackground()).getColor());
        assertEquals(Color.WHITE, button.getTextView().getCurrentTextColor());
        // Selecting the button switches the title colour to the SELECTED entry.
        button.setSelected(true);
        assertEquals(Color.YELLOW, button.getTextView().getCurrentTextColor());
        // no SELECTED background: NORMAL's stays
        assertEquals(Color.BLUE, ((ColorDrawable) button.getBackground()).getColor());
        assertEquals("静音", button.getTextView().getText().toString());
    }

    @Test
    public void progressViewShowsTextOrPercent() {
        ProgressView cta = new ProgressView(context);
        // Before any progress is reported, the plain button text is shown.
        cta.setButtonText("下载");
        assertEquals("下载", cta.progressText.getText().toString());
        // 37 out of 100 is shown as a whole percentage, "37%".
        cta.updateProgress(37, 100);
        assertEquals("37%", cta.progressText.getText().toString());
    }

    @Test
    public void animationsStartAndStop() {
        AnimatedImageElement image = new AnimatedImageElement(context);
        // start() sets an Animation on the inner image and stop() clears it, so getAnimation() is
        // the state the test can observe.
        image.start();
        assertNotNull(image.animatedImage.getAnimation());
        image.stop();
        assertNull(image.animatedImage.getAnimation());

        WaveIndicatorView wave = new WaveIndicatorView(context);
        // Three animators are created and started together, and stop() leaves the list empty.
        wave.start();
        assertEquals(3, wave.animators.size());
        assertTrue(wave.animators.get(0).isStarted());
        wave.stop();
        assertTrue(wave.animators.isEmpty());
    }

    @Test
    public void videoPlaysMutesAndReportsProgress() {
        String path = "/sdcard/ad.mp4";
        // Registers a 10,000 ms media file for this path with the shadow player. The 0 is the
        // preparation delay, so preparing completes as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        VideoElementView view = new VideoElementView(context);
        // No controller exists until a video URL is set.
        assertNull(view.getVideoController());
        view.setupVideoUrl(path);
        VideoController controller = view.getVideoController();
        controller.start();
        // Running the queued main-looper tasks lets the asynchronous prepare finish so that
        // playback begins.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isPlaying());

        // Advancing the looper 3.1 s moves playback on, and after 3.1 of 10 seconds the time label
        // reads 00:07.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        assertEquals("00:07", view.getInteractionView().getTimeLabel().getText().toString());

        // Clicking the sound control both mutes the controller and marks the control as selected.
        view.getInteractionView().getSoundControl().performClick();
        assertTrue(controller.muted);
        assertTrue(view.getInteractionView().getSoundControl().isSelected());
        controller.pause();
        assertFalse(controller.isPlaying());
        controller.release();
        assertTrue(controller.released);
    }

    @Test
    public void layoutViewsMeasureDrawAndTrack() {
        // The layout is first measured with no children, to check that an empty measure works. A
        // child is then added and the layout is measured and laid out again.
        YTNELinearLayout empty = new YTNELinearLayout(context, YTNELinearLayout.Orientation.Vertical,
                YTNELinearLayout.Distribution.EqualSpacing, YTNELinearLayout.Alignment.Center, 4);
        empty.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        empty.addChild(new TextView(context));
        empty.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        empty.layout(0, 0, 200, empty.getMeasuredHeight());
        YTNELinearLayout padded = new YTNELinearLayout(context, YTNELinearLayout.Orientation.Horizontal,
                YTNELinearLayout.Distribution.Fill, YTNELinearLayout.Alignment.Center, 0);
        padded.setPadding(new YTNELinearLayout.Padding(10, 5, 10, 5));
        TextView child = new TextView(context);
        child.setLayoutParams(new ViewGroup.LayoutParams(50, 20));
        padded.addChild(child);
        // The child is 20 pixels tall, and 10 of padding on each cross-axis side gives 20 + 10 +
        // 10 = 40.
        padded.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        // the cross axis holds the padding on both sides
        assertEquals(40, padded.getMeasuredHeight());

        RoundedBackgroundView rounded = new RoundedBackgroundView(context);
        // Once a colour is set, drawing must be enabled, which willNotDraw() confirms after a
        // 10x10 layout and draw.
        rounded.setBgColor(Color.RED);
        rounded.layout(0, 0, 10, 10);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        rounded.draw(new Canvas(bitmap));
        assertFalse(rounded.willNotDraw());

        TouchTrackingLayout tracking = new TouchTrackingLayout(context);
        // The down event's coordinates, 12 and 34, are stored as the touch origin.
        tracking.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0));
        assertEquals(12, tracking.downX);
        assertEquals(34, tracking.downY);
    }

    @Test
    public void rewardActivityShowsContainerAndSwallowsBack() {
        // The uuid extra lets the Activity start, and its rootLayout must be the first child of
        // the content view.
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class, new Intent().putExtra("uuid", "x")).setup().get();
        assertSame(activity.rootLayout, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // Back is consumed and does not finish the Activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }
}
