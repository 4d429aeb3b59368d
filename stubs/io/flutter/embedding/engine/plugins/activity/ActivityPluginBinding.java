// Stand-in for the Flutter engine's ActivityPluginBinding
// (io.flutter.embedding.engine.plugins.activity): the Activity the engine runs in.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
