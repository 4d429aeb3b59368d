/*
 * Receives named requests with a payload and load callback, and numbered messages that carry a
 * Bundle.
 */
package app.bundle;

import android.os.Bundle;

import ads.callback.AdCallbacks;

public interface BundleListener {
    void handleRequest(String name, Object payload, AdCallbacks.LoadCallback loadCallback);

    void handleCode(int msgId, Bundle data);
}
