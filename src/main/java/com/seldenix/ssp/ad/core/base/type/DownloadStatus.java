package com.seldenix.ssp.ad.core.base.type;

/**
 * The states of an app download.
 */
public enum DownloadStatus {
    START, DOING, PAUSE, FINISH, CANCEL
}
