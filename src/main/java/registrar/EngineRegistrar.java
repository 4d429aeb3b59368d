package registrar;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Keeps the engine binding the plugin's channels were registered with.
 */
public abstract class EngineRegistrar {
    public static FlutterPlugin.FlutterPluginBinding binding;

    public static void register(Activity host, FlutterPlugin.FlutterPluginBinding pluginBinding) {
        binding = pluginBinding;
    }
}
