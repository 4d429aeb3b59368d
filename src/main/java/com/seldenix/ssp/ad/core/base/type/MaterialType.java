package com.seldenix.ssp.ad.core.base.type;

/**
 * The material of a self-render ad.
 */
public enum MaterialType {
    UNKNOW, VIDEO, SINGLE_IMG, GROUP_IMG
}
