package com.seldenix.ssp.ad.core.base.type;

/**
 * Where a click leads.
 */
public enum AdLdpType {
    LAND_PAGE, APP_DOWNLOAD, DEEP_LINK
}
