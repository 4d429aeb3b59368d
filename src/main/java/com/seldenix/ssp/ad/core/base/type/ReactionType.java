package com.seldenix.ssp.ad.core.base.type;

/**
 * What a click on a self-render ad does.
 */
public enum ReactionType {
    UNKNOW, H5, DOWNLOAD, DEEPLINK
}
