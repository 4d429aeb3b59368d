package loader;

import com.tb.zkmob.bean.LoadJson;

/**
 * Loads a reward video position.
 */
public class RewardVideoPositionLoader extends SplashPositionLoader {
    public RewardVideoPositionLoader(LoadJson loadJson) {
        super(loadJson, "rewardVideo");
    }
}
