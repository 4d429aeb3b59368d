// Stand-in for the ad SDK's cached reward position (com.ads.admob.bean.RewardPosition), which can't
// be had: the code id it was cached for.
package com.ads.admob.bean;

public class RewardPosition {
    public String codeId;
}
