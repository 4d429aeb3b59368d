package com.seldenix.ssp.ad.core.internal;

import android.content.Context;
import android.provider.Settings;

import com.seldenix.ssp.ad.api.SAAllianceAdInitParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Identifiers that only go into reports when the host allows it: personalized ads on and underage
 * mode off.
 */
public final class SDKSensitiveInfoManager {
    public static final SDKSensitiveInfoManager INSTANCE = new SDKSensitiveInfoManager();
    public boolean allowed;
    public boolean collecting;
    public final Map<String, String> collected = new HashMap<>();

    public static SDKSensitiveInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(SAAllianceAdInitParams params) {
        allowed = params != null && params.isEnablePersonalized() && !params.isEnableUnderageMode();
        collecting = true;
    }

    public synchronized void startCollect() {
        collecting = true;
    }

    public synchronized void clearData() {
        collected.clear();
    }

    /**
     * What the reports may say about the privacy settings.
     */
    public synchronized Map<String, Object> getInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("sensitiveAllowed", allowed);
        info.put("sensitiveCount", collected.size());
        return info;
    }

    /**
     * The identifiers allowed to be sent, read once and then kept until clearData.
     */
    public synchronized Map<String, String> getSensitiveParams() {
        if (!allowed || !collecting) {
            return new HashMap<>();
        }
        if (collected.isEmpty()) {
            Context context = ActivityDurationTracker.getInstance().getContext();
            String androidId = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            collected.put("androidid", androidId == null ? "" : androidId);
        }
        return new HashMap<>(collected);
    }
}
