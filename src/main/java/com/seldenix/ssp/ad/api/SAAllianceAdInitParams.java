package com.seldenix.ssp.ad.api;

/**
 * What a host app hands to SDK init.
 */
public class SAAllianceAdInitParams {
    /** Whether the installed-app list may be read. */
    public static boolean canUseInstallAppList;
    /** Whether ads may take shake interactions; set by each load's scene. */
    public static boolean enableShake;

    public boolean enableDebugMode;
    public String userId;
    public boolean enablePersonalized = true;
    public boolean enableUnderageMode;

    public boolean isEnableDebugMode() {
        return enableDebugMode;
    }

    public void setEnableDebugMode(boolean enableDebugMode) {
        this.enableDebugMode = enableDebugMode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isEnablePersonalized() {
        return enablePersonalized;
    }

    public void setEnablePersonalized(boolean enablePersonalized) {
        this.enablePersonalized = enablePersonalized;
    }

    public boolean isEnableUnderageMode() {
        return enableUnderageMode;
    }

    public void setEnableUnderageMode(boolean enableUnderageMode) {
        this.enableUnderageMode = enableUnderageMode;
    }
}
