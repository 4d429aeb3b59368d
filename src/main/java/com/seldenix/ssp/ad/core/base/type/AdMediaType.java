package com.seldenix.ssp.ad.core.base.type;

/**
 * The media of an ad.
 */
public enum AdMediaType {
    VIDEO, ONE_IMAGE, GROUP_IMAGE
}
