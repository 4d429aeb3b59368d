/*
 * Contract for ad-position loaders: load an ad for an activity, reporting through a listener.
 */
package ad.position;

import android.app.Activity;

import com.tb.zkmob.TbZkManager;
import com.tb.zkmob.config.TbAdConfig;

public interface PositionLoader {

    void load(Activity activity, TbAdConfig adConfig, TbZkManager.ITbAdLoadListener listener);
}
