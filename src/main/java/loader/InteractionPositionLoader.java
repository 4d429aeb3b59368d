/*
 * Reuses splash position loading, accepting only positions of type "interaction".
 */
package loader;

import com.tb.zkmob.bean.LoadJson;

/**
 * Loads an interaction (interstitial) position.
 */
public class InteractionPositionLoader extends SplashPositionLoader {
    public InteractionPositionLoader(LoadJson loadJson) {
        super(loadJson, "interaction");
    }
}
