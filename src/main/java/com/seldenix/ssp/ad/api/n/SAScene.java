/*
 * Describes one ad request that the host builds and passes to each SAAdLoadManager load method.
 * Only posId is set by the constructor. Every other field keeps its Java default (0, false or
 * null) until the host assigns it, directly or through setExpressViewSize.
 */
package com.seldenix.ssp.ad.api.n;

/**
 * One ad request of the host app: the ad position, the size of an express ad in dp, and options.
 */
public class SAScene {
    public String posId;
    public int expressViewWidth;
    public int expressViewHeight;
    public boolean enableShake;
    public boolean videoMuted;
    public String userId;
    public String extraInfo;

    public SAScene(String posId) {
        this.posId = posId;
    }

    /**
     * Returns this so calls can be chained, as in new SAScene(id).setExpressViewSize(320, 50),
     * which sets width 320 and height 50.
     */
    public SAScene setExpressViewSize(int widthDp, int heightDp) {
        this.expressViewWidth = widthDp;
        this.expressViewHeight = heightDp;
        return this;
    }

    public String getPosId() {
        return posId;
    }

    public int getExpressViewWidth() {
        return expressViewWidth;
    }

    public int getExpressViewHeight() {
        return expressViewHeight;
    }

    public boolean isEnableShake() {
        return enableShake;
    }

    public boolean isVideoMuted() {
        return videoMuted;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Prints only posId and the two sizes; the shake, mute, user and extra fields are left out.
     */
    @Override
    public String toString() {
        return "SAScene{posId=" + posId + ", width=" + expressViewWidth + ", height=" + expressViewHeight + "}";
    }
}
