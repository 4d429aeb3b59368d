/*
 * Checks one configured position against a host's load request and answers the listener
 * synchronously. Subclasses pass a different type string and share the same checks. The position's
 * type must equal this loader's type, and its code id must be non-empty and equal the requested
 * code id. Otherwise the load fails with a message.
 */
package loader;

import android.app.Activity;

import com.tb.zkmob.TbZkManager;
import com.tb.zkmob.bean.LoadJson;
import com.tb.zkmob.config.TbAdConfig;

import ad.position.PositionLoader;

/**
 * Loads a splash position: the position answers when its type and code id match the load.
 */
public class SplashPositionLoader implements PositionLoader {
    public final LoadJson loadJson;
    public final String type;

    public SplashPositionLoader(LoadJson loadJson) {
        this(loadJson, "splash");
    }

    protected SplashPositionLoader(LoadJson loadJson, String type) {
        this.loadJson = loadJson;
        this.type = type;
    }

    @Override
    public void load(Activity activity, TbAdConfig adConfig, TbZkManager.ITbAdLoadListener listener) {
        // The type is checked first, so a splash position asked for by an interaction loader fails
        // here even if the code ids match.
        if (!type.equals(loadJson.getPositionType())) {
            listener.onFail("position " + loadJson.codeId + " is not a " + type + " position");
        } else if (loadJson.codeId == null || loadJson.codeId.isEmpty() || !loadJson.codeId.equals(adConfig.codeId)) {
            listener.onFail("no " + type + " position for " + adConfig.codeId);
        } else {
            listener.onLoaded(loadJson);
        }
    }
}
