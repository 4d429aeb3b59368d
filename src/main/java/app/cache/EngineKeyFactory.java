/*
 * Builds an EngineKey from the inputs that identify one load: the model, signature, target width
 * and height, transformations, resource and transcode classes and options, all passed through
 * unchanged.
 */
package app.cache;

import java.util.Map;

import app.load.Key;
import app.load.Options;

public class EngineKeyFactory {
    public EngineKey buildKey(Object model,
                              Key signature,
                              int width,
                              int height,
                              Map transformations,
                              Class<?> resourceClass,
                              Class<?> transcodeClass,
                              Options options) {
        return new EngineKey(
                model, signature, width, height, transformations, resourceClass, transcodeClass, options);
    }
}
