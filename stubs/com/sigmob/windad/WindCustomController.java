// Stand-in for an ad network's privacy controller, which can't be had:
// com.sigmob.windad.WindCustomController, the privacy questions that network asks its host.
package com.sigmob.windad;

import java.util.List;

public abstract class WindCustomController {
    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseAppList();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseOaid();

    public abstract String getDevImei();

    public abstract boolean isCanUseAndroidId();

    public abstract String getAndroidId();

    public abstract String getDevOaid();

    public abstract List getInstallPackageInfoList();
}
