/*
 * Links an ad's window focus to a repeating elapsed-time ticker. Focus gain sets status to SHOWING
 * and starts a single-thread scheduler that runs tick every AppConfig.getDuration() ms. Each tick
 * adds that duration to elapsedTime and posts reportElapsed through ExecutorManager, which passes
 * the running total to the session and the callback. Focus loss cancels the ticker, and onDestroy
 * also shuts the scheduler down. attach must run first: it stores the callback and registers a
 * ViewObserver with this controller as its callback. applyInsets builds an InsetsApplier from the
 * session's dispatchQueue.
 */
package com.raldador.templatesdk.ad.impl;

import android.app.Activity;
import android.view.View;

import app.callback.AdCallback;

import com.raldador.templatesdk.re.core.Logger;
import com.raldador.templatesdk.view.InsetsApplier;

import com.seldenix.ssp.ad.core.internal.ExecutorManager;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import lifecycle.LifecycleHost;
import lifecycle.ViewObserver;

import app.render.TemplateView;

import app.render.BaseElement;

import app.template.AppConfig;

public class AdController extends LifecycleController implements ViewObserver.Callback2 {

    public final TemplateView session;
    public View view;
    public Status status = Status.UNKNOWN;
    public LifecycleHost lifecycleHost;
    public AdCallback callback;
    public ScheduledExecutorService scheduler;
    /**
     * Handle of the current fixed-delay ticker. cancelScheduler cancels it but keeps the
     * reference, so a second cancel is harmless.
     */
    public ScheduledFuture scheduledTask;
    /**
     * Only tick writes this, on the scheduler thread. Nothing resets it, so the total carries over
     * from one focus period to the next.
     */
    public int elapsedTime;

    public AdController(LifecycleHost lifecycleHost, View view, TemplateView session) {
        super(lifecycleHost);
        this.lifecycleHost = lifecycleHost;
        this.view = view;
        this.session = session;
    }

    public static AdController create(LifecycleHost lifecycleHost, View view, TemplateView session) {
        return new AdController(lifecycleHost, view, session);
    }

    @Override
    public void onWindowHasFocus() {
        Logger.info("onWindowHasFocus");
        setStatus(Status.SHOWING);
        startScheduler();
        if (callback != null) callback.onFocusChanged(true);
    }

    @Override
    public void onWindowLostFocus() {
        Logger.info("onWindowLostFocus");
        // Stops the ticker before the status changes. A reportElapsed already handed to ExecutorManager
        // may still run afterwards.
        cancelScheduler();
        setStatus(Status.REMOVE_FROM_WINDOW);
        if (callback != null) callback.onFocusChanged(false);
    }

    @Override
    public void attach(View view, AdCallback callback) {
        this.callback = callback;
        // The observer watches the view passed in here, not the view field given to the
        // constructor.
        lifecycleHost.addListener(new ViewObserver(view, this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelScheduler();
        // The scheduler may be null if focus was never gained. Clearing it after shutdown lets a
        // later startScheduler build a fresh one instead of using a dead executor.
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    public void applyInsets(Activity activity) {
        if (session == null) return;
        ArrayList insetsTargets = new ArrayList<>();
        // Every dispatchQueue entry must be a BaseElement, or the cast throws. optInt gives 0 when
        // "inset" is absent, and 0 matches neither Edge.TOP (1) nor Edge.BOTTOM (2), so
        // adjustMargins leaves that view's margins unchanged.
        for (Object element : session.dispatchQueue) {
            BaseElement target = (BaseElement) element;
            insetsTargets.add(new InsetsApplier.InsetsTarget(target.view, target.attributes.json.optInt("inset")));
        }
        InsetsApplier insetsApplier = new InsetsApplier(insetsTargets, activity);
        lifecycleHost.addListener(insetsApplier);
    }

    public void setStatus(Status status) {
        // Setting the current value again is a no-op. No listener is told about status changes
        // either way.
        if (this.status == status) return;
        this.status = status;
    }

    public LifecycleHost getLifecycleHost() {
        return lifecycleHost;
    }

    public AdCallback getCallback() {
        return callback;
    }

    public void startScheduler() {
        // One scheduler per controller, created lazily and reused on every focus gain until
        // onDestroy shuts it down; a running ticker is cancelled first.
        cancelScheduler();
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        Runnable task = this::tick;
        // The first tick comes one duration after start, then one duration after each tick
        // finishes. With a duration of 1000, elapsedTime reads 1000, 2000, and so on. A duration
        // of zero or less makes scheduleWithFixedDelay throw IllegalArgumentException.
        scheduledTask = scheduler.scheduleWithFixedDelay(
                task,
                AppConfig.getDuration(),
                AppConfig.getDuration(),
                TimeUnit.MILLISECONDS
        );
    }

    public void cancelScheduler() {
        // Passing true interrupts a tick that is already running.
        if (scheduledTask != null) scheduledTask.cancel(true);
    }

    private void tick() {
        // Runs on the scheduler thread. It adds the configured duration, not measured time, and
        // hands reporting to ExecutorManager.
        elapsedTime += AppConfig.getDuration();
        ExecutorManager.getInstance().runOnMain(this::reportElapsed);
    }

    public final void reportElapsed() {
        if (session != null) session.dispatchEvents(elapsedTime);
        if (callback != null) callback.onTimeElapsed(elapsedTime);
    }
}
