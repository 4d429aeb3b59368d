package com.tb.zkmob;

import com.tb.zkmob.bean.LoadJson;

/**
 * The aggregator's position loading.
 */
public abstract class TbZkManager {
    /**
     * Hears what a position loader got.
     */
    public interface ITbAdLoadListener {
        void onLoaded(LoadJson loadJson);

        void onFail(String message);
    }
}
