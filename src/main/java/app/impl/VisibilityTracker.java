/*
 * Connects a shown ad's view to visibility events. create registers an ExposureTracker on the host
 * that reports back to this tracker, and attach registers a ViewObserver that turns window focus
 * changes into callback.onFocusChanged. Of the exposure events, only onAreaChanged does anything:
 * it scales the fraction and passes it to the RatioListener, if one is set.
 */
package app.impl;

import android.view.View;

import com.raldador.templatesdk.ad.impl.LifecycleController;
import com.raldador.templatesdk.view.ExposureTracker;

import app.callback.AdCallback;
import app.render.TemplateView;
import lifecycle.LifecycleHost;
import lifecycle.ViewObserver;

/**
 * Drives a shown ad without a timer: reports the view's visible ratio (0 to 1) as it changes by
 * more than 5%, and its window focus.
 */
public class VisibilityTracker extends LifecycleController implements ExposureTracker.ExposureListener {
    public final View view;
    public final TemplateView session;
    public RatioListener ratioListener;

    public interface RatioListener {
        void onRatioChanged(Object ratio);
    }

    public VisibilityTracker(LifecycleHost host, View view, TemplateView session) {
        super(host);
        this.view = view;
        this.session = session;
    }

    /**
     * Use this rather than the constructor: only create wires up the ExposureTracker, so a tracker
     * built directly gets no area callbacks.
     */
    public static VisibilityTracker create(LifecycleHost host, View view, TemplateView session) {
        VisibilityTracker tracker = new VisibilityTracker(host, view, session);
        host.addListener(new ExposureTracker(view, tracker));
        return tracker;
    }

    public void setRatioListener(RatioListener ratioListener) {
        this.ratioListener = ratioListener;
    }

    @Override
    public void attach(View view, AdCallback callback) {
        // Each call adds another ViewObserver to the host.
        host.addListener(new ViewObserver(view, new ViewObserver.Callback2() {
            @Override
            public void onWindowHasFocus() {
                callback.onFocusChanged(true);
            }

            @Override
            public void onWindowLostFocus() {
                callback.onFocusChanged(false);
            }
        }));
    }

    @Override
    public void onAreaChanged(View view, float fraction) {
        if (ratioListener != null) {
            // Divides by 100, so a fraction reported as 75 reaches the listener as 0.75; with no
            // listener set, the change is dropped.
            ratioListener.onRatioChanged(fraction / 100f);
        }
    }

    /**
     * These threshold events are accepted and ignored, so visibility reaches listeners only as
     * ratios from onAreaChanged.
     */
    @Override
    public void onViewShown(View view) {
    }

    @Override
    public void onBelowHalf(View view) {
    }

    @Override
    public void onHalfVisible(View view) {
    }

    @Override
    public void onAboveThreeQuarters(View view) {
    }

    @Override
    public void onFullyVisible(View view) {
    }

    @Override
    public void onInvisible(View view) {
    }

    @Override
    public void onVisibleReduced(View view) {
    }

    @Override
    public void onAlmostVisible(View view) {
    }
}
