/*
 * Holds the views of one rendered ad and wires them to an EventListener when showing starts.
 * startShow uses an AdController when autoTick is set and a VisibilityTracker that reports
 * visible-ratio changes otherwise. It may attach that controller with focus and time callbacks,
 * binds click handlers on template elements or on caller-given click views, may start the video,
 * and notifies lifecycle listeners last. Every event reaches the listener as a category, an action
 * and a Bundle. release tears down the video, the lifecycle controller and the template once,
 * guarded by destroyed; finalize calls it as well.
 */
package app.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.render.BaseElement;
import app.binding.ClickBinding;
import lifecycle.LifecycleHost;
import app.callback.AdCallback;
import app.impl.VisibilityTracker;
import app.render.TemplateView;
import app.util.DisplayUtils;
import app.widget.ActionView;
import com.raldador.templatesdk.ad.impl.AdController;
import com.raldador.templatesdk.ad.impl.LifecycleController;
import com.raldador.templatesdk.re.core.Logger;
import com.raldador.templatesdk.re.element.AdFrameLayout;
import com.raldador.templatesdk.re.element.BaseAnimatedElement;
import com.raldador.templatesdk.re.element.VideoElementView;

import java.util.List;

/**
 * Holds the views of one ad. The template constructor keeps the rendered root as hostView and fills
 * the element fields, leaving clickViews null. The view constructor leaves the element fields null.
 */
public class AdViewHolder {

    // feature flags for startShow
    private static final int F_CLICK_REPORT = 1;
    /**
     * Bits combined into featureFlags; F_ALL is 7. For example flags 5 (click report and video)
     * bind clicks and start the video but attach no focus or time callback.
     */
    private static final int F_OPEN_TRACK = 2;
    private static final int F_VIDEO = 4;
    private static final int F_ALL = F_CLICK_REPORT | F_OPEN_TRACK | F_VIDEO;

    /**
     * Set by release so that a second call, including the one from finalize, returns at once.
     */
    public boolean destroyed = false;
    public final View hostView;
    public final TemplateView elements;
    public final List<View> clickViews;
    public final ViewGroup mediaContainer;
    public final BaseAnimatedElement interaction;
    public final ImageView mainImage, appIcon;
    public final View skipButton;
    public final View closeButton;
    public final TextView titleView, descView;
    public final View ctaView;
    public final com.raldador.templatesdk.re.element.StateButton muteButton;
    public final ActionView sixElements;
    public final VideoElementView videoView;
    public final View placeholderView;
    public final AdFrameLayout adLogo;
    /**
     * Stays null until startShow runs; release checks for that.
     */
    public LifecycleController lifecycleController;
    public EventListener eventListener;

    public AdViewHolder(View hostView, TemplateView elements) {
        this.hostView = hostView;
        this.elements = elements;
        this.clickViews = null;
        this.mediaContainer = elements.getElementView("mediaContainer", ViewGroup.class);
        this.interaction = elements.getElementView("interaction", BaseAnimatedElement.class);
        this.mainImage = elements.getElementView("mainImage", ImageView.class);
        this.appIcon = elements.getElementView("appIcon", ImageView.class);
        this.skipButton = elements.getElementView("skip", View.class);
        this.closeButton = elements.getElementView("close", View.class);
        this.titleView = elements.getElementView("title", TextView.class);
        this.descView = elements.getElementView("desc", TextView.class);
        this.ctaView = elements.getElementView("cta", View.class);
        this.muteButton = elements.getElementView("mute", com.raldador.templatesdk.re.element.StateButton.class);
        // Looked up as a plain View and then cast, so an element under this id that is not an
        // ActionView throws ClassCastException.
        this.sixElements = (ActionView) elements.getElementView("sixElements", View.class);
        this.videoView = elements.getElementView("video", VideoElementView.class);
        this.placeholderView = elements.getElementView("", View.class);
        this.adLogo = elements.getElementView("ad_logo", AdFrameLayout.class);
    }

    public AdViewHolder(View hostView, List<View> clickViews) {
        this.hostView = hostView;
        this.elements = null;
        this.clickViews = clickViews;
        this.mediaContainer = null;
        this.interaction = null;
        this.mainImage = null;
        this.appIcon = null;
        this.skipButton = null;
        this.closeButton = null;
        this.titleView = null;
        this.descView = null;
        this.ctaView = null;
        this.muteButton = null;
        this.sixElements = null;
        this.videoView = null;
        this.placeholderView = null;
        this.adLogo = null;
    }

    /**
     * Touch coordinates are truncated to int, so a down at x 12.7 is sent as 12. The extra bundle
     * is copied after the coordinates, so its keys of the same name replace them, and id is put
     * last so it always wins. The action is always cta.
     */
    public static void reportClick(
            EventListener listener,
            MotionEvent downEvent, MotionEvent upEvent, String id, Bundle extra) {
        Logger.debug("holder view click target type: " + "custom" + ", id: " + id);
        Bundle bundle = new Bundle();
        bundle.putInt("downX", (int) downEvent.getX());
        bundle.putInt("downY", (int) downEvent.getY());
        bundle.putInt("upX", (int) upEvent.getX());
        bundle.putInt("upY", (int) upEvent.getY());
        bundle.putAll(extra);
        bundle.putString("id", id);
        listener.onEvent("click", "cta", bundle);
    }

    /**
     * putFloat unboxes ratio, so a null ratio throws NullPointerException.
     */
    public static void reportRatio(EventListener listener, Float ratio) {
        Bundle e = new Bundle();
        e.putFloat("ratio", ratio);
        listener.onEvent("lifecycle", "showVisibleRatioChange", e);
    }

    public View getHostView() {
        return this.hostView;
    }

    /**
     * Gives null for a holder built from click views, which has no template, and for ids the
     * template has no holder for.
     */
    public View findElement(String id) {
        if (this.elements == null) {
            return null;
        }
        BaseElement holder = this.elements.getHolder(id);
        return holder == null ? null : holder.view;
    }

    /**
     * Delegates to release, which does nothing if release already ran.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        release();
    }

    /**
     * Does nothing without a mute button, so a holder built from click views ignores the call.
     */
    public void setMuteSelected(boolean isSelected) {
        if (this.muteButton != null) {
            this.muteButton.setSelected(isSelected);
            if (this.videoView != null) {
                // the video view's own sound button keeps the choice for a video set up later
                this.videoView.getInteractionView().getSoundControl().setSelected(isSelected);
                if (this.videoView.getVideoController() != null) {
                    this.videoView.getVideoController().setMute(isSelected);
                }
            }
        }
    }

    public void start(boolean autoTick, @Nullable Activity activity, EventListener listener) {
        // Enables click reporting, open tracking and video together.
        startShow(autoTick, activity, F_ALL, listener);
    }

    public void startShow(boolean autoTick, @Nullable Activity activity, int featureFlags, EventListener listener) {
        this.eventListener = listener;
        // A new host per call; every click binding made below is registered on it.
        LifecycleHost lifecycleHost = new LifecycleHost();
        if (autoTick) {
            AdController controller = AdController.create(lifecycleHost, this.hostView, this.elements);
            if (activity != null) {
                controller.applyInsets(activity);
            }
            this.lifecycleController = controller;
        } else {
            VisibilityTracker tracker = VisibilityTracker.create(lifecycleHost, this.hostView, this.elements);
            // Each ratio change becomes a showVisibleRatioChange event.
            tracker.setRatioListener(ratio -> reportRatio(listener, (Float) ratio));
            this.lifecycleController = tracker;
        }
        // The timer observes the view whatever the flags; focus and time reach the listener only
        // with F_OPEN_TRACK.
        boolean openTrack = (featureFlags & F_OPEN_TRACK) != 0;
        // Without autoTick the tracker is attached only when F_OPEN_TRACK is set; with autoTick
        // but no F_OPEN_TRACK the controller is attached with a null callback, so no focus or time
        // events are sent.
        if (autoTick || openTrack) {
            this.lifecycleController.attach(this.hostView, !openTrack ? null : new AdCallback() {
                @Override
                public void onFocusChanged(boolean hasFocus) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hasFocus", hasFocus);
                    // Both screen corners are computed on every focus change but only reported
                    // when focus is gained; losing focus sends hasFocus false alone.
                    int[] leftTopPos = DisplayUtils.getScreenPoint(AdViewHolder.this.hostView, new int[]{0, 0}, null);
                    int[] rightBottomPos = DisplayUtils.getScreenPoint(AdViewHolder.this.hostView,
                            new int[]{AdViewHolder.this.hostView.getWidth(), AdViewHolder.this.hostView.getHeight()}, null);
                    if (hasFocus) {
                        bundle.putInt("leftTopX", leftTopPos[0]);
                        bundle.putInt("leftTopY", leftTopPos[1]);
                        bundle.putInt("rightBottomX", rightBottomPos[0]);
                        bundle.putInt("rightBottomY", rightBottomPos[1]);
                        bundle.putInt("width", AdViewHolder.this.hostView.getWidth());
                        bundle.putInt("height", AdViewHolder.this.hostView.getHeight());
                    }
                    listener.onEvent("lifecycle", "showStatusDidChange", bundle);
                }

                @Override
                public void onTimeElapsed(int elapsedMillis) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("time", elapsedMillis);
                    listener.onEvent("lifecycle", "showTimeDidChange", bundle);
                }
            });
        }
        // Each rendered view is bound with its tag as the element id; the tag is cast to String,
        // so a non-String tag throws ClassCastException. The template then gets the listener
        // wrapped as an event.
        if (this.elements != null && (featureFlags & F_CLICK_REPORT) != 0) {
            for (View view : this.elements.renderedViews) {
                ClickBinding.Handler h = (downEvent, upEvent, id, extra) ->
                        onElementClick(listener, downEvent, upEvent, id, extra);
                lifecycleHost.addBinding(new ClickBinding(view, h, (String) view.getTag()));
            }
            this.elements.dispatchEvent(new ListenerAdapter(listener));
        }
        if (this.clickViews != null && (featureFlags & F_CLICK_REPORT) != 0) {
            for (View v : this.clickViews) {
                ClickBinding.Handler h = (downEvent, upEvent, id, extra) ->
                        reportClick(listener, downEvent, upEvent, id, extra);
                // Every caller-given view reports under the fixed id cta.
                ClickBinding binding = new ClickBinding(v, h, "cta");
                lifecycleHost.addBinding(binding);
            }
        }
        // The video starts only when its controller exists at this point; a controller created
        // later is not started here.
        if ((featureFlags & F_VIDEO) != 0 && this.videoView != null && this.videoView.getVideoController() != null) {
            this.videoView.getVideoController().start();
        }
        // Runs last, after the controller is attached, the click bindings exist and the video has
        // started.
        this.lifecycleController.notifyListeners();
    }

    public final void onElementClick(
            EventListener listener,
            MotionEvent downEvent, MotionEvent upEvent, String id, Bundle extra) {
        // Only reached through template bindings, so elements is non-null; clicks on ids with no
        // holder are dropped, and the action sent is the holder's id.
        BaseElement holder = this.elements.getHolder(id);
        if (holder == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("downX", (int) downEvent.getX());
        bundle.putInt("downY", (int) downEvent.getY());
        bundle.putInt("upX", (int) upEvent.getX());
        bundle.putInt("upY", (int) upEvent.getY());
        bundle.putAll(extra);
        bundle.putString("id", id);
        listener.onEvent("click", holder.id, bundle);
    }

    public BaseAnimatedElement getInteraction() {
        return interaction;
    }

    public ImageView getMainImage() {
        return mainImage;
    }

    public ImageView getAppIcon() {
        return appIcon;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescView() {
        return descView;
    }

    public View getCtaView() {
        return ctaView;
    }

    public com.raldador.templatesdk.re.element.StateButton getMuteButton() {
        return muteButton;
    }

    public ActionView getSixElements() {
        return sixElements;
    }

    public VideoElementView getVideoView() {
        return videoView;
    }

    /**
     * Stops the video first, then the lifecycle controller, then the template, and marks the
     * holder destroyed only after all three.
     */
    public void release() {
        if (this.destroyed) {
            return;
        }
        if (this.videoView != null && this.videoView.getVideoController() != null) {
            this.videoView.getVideoController().release();
        }
        if (this.lifecycleController != null) {
            this.lifecycleController.onDestroy();
        }
        if (this.elements != null) {
            this.elements.onDestroy();
        }
        this.destroyed = true;
    }
}
