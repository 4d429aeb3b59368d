/*
 * Base for controllers tied to a LifecycleHost. Subclasses supply attach, notifyListeners sends
 * onVisible to each entry in host.listeners, onDestroy destroys the host, and Status names the
 * states a controller can be set to.
 */
package com.raldador.templatesdk.ad.impl;

import android.view.View;

import app.callback.AdCallback;

import java.util.List;

import lifecycle.LifecycleHost;
import lifecycle.LifecycleListener;

import app.render.Element;

public abstract class LifecycleController implements Element {
    public final LifecycleHost host;

    public LifecycleController(LifecycleHost host) {
        this.host = host;
    }

    public abstract void attach(View view, AdCallback callback);

    public void notifyListeners() {
        // host.listeners is cast without a check, so a non-listener entry throws
        // ClassCastException during the loop.
        for (LifecycleListener lifecycleListener : (List<LifecycleListener>) host.listeners) {
            lifecycleListener.onVisible();
        }
    }

    @Override
    public void onDestroy() {
        this.host.destroy();
    }

    public enum Status {
        UNKNOWN,
        LOAD_ON_WINDOW,
        REMOVE_FROM_WINDOW,
        SHOWING,
        CD_SHOWING,
        CD_PAUSE,
        CD_FINISH
    }
}
