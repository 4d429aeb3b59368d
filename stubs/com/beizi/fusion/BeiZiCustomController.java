// Stand-in for an ad network's privacy controller, which can't be had:
// com.beizi.fusion.BeiZiCustomController, the privacy questions that network asks its host.
package com.beizi.fusion;

public abstract class BeiZiCustomController {
    public abstract boolean isCanUseAppList();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseOaid();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseGaid();
}
