package platform;

import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;
import com.seldenix.ssp.ad.core.internal.SDKManager;

/**
 * What the SDK has to work with: its context, and whether init has finished.
 */
public final class Platform {
    public static final Platform INSTANCE = new Platform();

    public static Platform getInstance() {
        return INSTANCE;
    }

    public boolean hasContext() {
        return ActivityDurationTracker.getInstance().getContext() != null;
    }

    public boolean isInitialized() {
        return SDKManager.getInstance().getStatus() == SDKManager.InitStatus.Finish;
    }
}
