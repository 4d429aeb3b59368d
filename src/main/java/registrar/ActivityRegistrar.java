/*
 * Holds the host Activity through a weak reference, so registering it does not keep it alive. The
 * binding argument is not used.
 */
package registrar;

import android.app.Activity;

import java.lang.ref.WeakReference;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Keeps the Activity the plugin's channels work in.
 */
public abstract class ActivityRegistrar {
    /**
     * Starts empty, so get() returns null before register is called.
     */
    public static WeakReference<Activity> activity = new WeakReference<>(null);

    public static void register(Activity host, FlutterPlugin.FlutterPluginBinding binding) {
        activity = new WeakReference<>(host);
    }
}
