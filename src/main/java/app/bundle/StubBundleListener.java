/*
 * Implements BundleListener with methods that never return normally: each one ends in throw null,
 * which raises a NullPointerException, and the constructor keeps nothing from its callbacks.
 */
package app.bundle;

import android.os.Bundle;

import ads.callback.AdCallbacks;

public final class StubBundleListener implements BundleListener {

    public StubBundleListener(AdCallbacks adCallbacks) {
    }

    @Override
    public final void handleCode(int msgId, Bundle data) {
        // Both branches end the same way, so the value of msgId does not change the outcome.
        if (msgId != -99019) {
            new Object() {
            }.getClass();
            throw null;
        }
        new Object() {
        }.getClass();
        throw null;
    }

    @Override
    public final void handleRequest(String name, Object payload, AdCallbacks.LoadCallback loadCallback) {
        new Object() {
        }.getClass();
        throw null;
    }
}
