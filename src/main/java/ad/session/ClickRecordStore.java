package ad.session;

import com.seldenix.ssp.ad.core.internal.ActivityDurationTracker;

import storage.KeyValueStore;
import storage.SharedPrefStore;

public final class ClickRecordStore {
    /**
     * Created eagerly when the class loads, so the tracker's context must already be set
     * before this class is first touched.
     */
    public static final ClickRecordStore instance = new ClickRecordStore();
    public final KeyValueStore recordStore;
    public String slotPrefix = "";

    public ClickRecordStore() {
        recordStore = new SharedPrefStore();
        recordStore.init(ActivityDurationTracker.getInstance().getContext(), "yt_ad_sdk_sp_click_record");
    }

    public static ClickRecordStore getInstance() {
        return instance;
    }
}
