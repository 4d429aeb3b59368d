// Stand-in for the ad SDK's ad info (model.AdInfo) that TbManager reports, which can't be had.
package model;

public class AdInfo {
    public final String ecpm;

    public AdInfo(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getEcpm() {
        return ecpm;
    }
}
