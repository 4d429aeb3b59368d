/*
 * Notified when an engine job is added under a key, and when it is removed with its resource.
 */
package app.cache;

import com.bumptech.glide.load.engine.EngineJob;
import com.bumptech.glide.load.engine.EngineResource;

import app.load.Key;

public interface EngineJobListener {

    void onJobAdded(EngineJob engineJob, Key key);

    void onJobRemoved(EngineJob engineJob, Key key, EngineResource resource);
}
