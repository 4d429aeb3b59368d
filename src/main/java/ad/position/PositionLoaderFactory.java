/*
 * Builds a fresh loader for a position type from the given load description, returning null for
 * unmatched types.
 */
package ad.position;

import loader.InteractionPositionLoader;
import loader.RewardVideoPositionLoader;
import loader.SplashPositionLoader;

import android.os.Process;
import android.util.Log;

import com.tb.zkmob.bean.LoadJson;
import com.tb.zkmob.bean.TbTag;
import com.tb.zkmob.enums.PositionEnum;

/**
 * 广告位加载器的简单工厂
 */
public abstract class PositionLoaderFactory {
    public static PositionLoader createLoader(LoadJson loadJson, PositionEnum positionEnum) {
        Log.d(TbTag.QbManagerHolder_p, "___" + Process.myPid() + "___PositionFactory_generate");
        loadJson.getPositionType();
        PositionLoader positionLoader = null;
        // The checks are separate ifs, not else-ifs, but since enum constants are distinct at most
        // one assigns.
        if (PositionEnum.TYPE_splash == positionEnum) {
            positionLoader = new SplashPositionLoader(loadJson);
        }
        if (PositionEnum.TYPE_interaction == positionEnum) {
            positionLoader = new InteractionPositionLoader(loadJson);
        }
        if (PositionEnum.TYPE_rewardVideo == positionEnum) {
            positionLoader = new RewardVideoPositionLoader(loadJson);
        }
        // Null when positionEnum is null or none of splash, interaction or reward video, so
        // callers must check.
        return positionLoader;
    }
}
