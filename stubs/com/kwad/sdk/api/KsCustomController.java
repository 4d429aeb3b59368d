// Stand-in for an ad network's privacy controller, which can't be had:
// com.kwad.sdk.api.KsCustomController, the privacy questions that network asks its host.
package com.kwad.sdk.api;

import java.util.List;

public abstract class KsCustomController {
    public abstract boolean canReadInstalledPackages();

    public abstract boolean canReadLocation();

    public abstract boolean canUseMacAddress();

    public abstract boolean canUseNetworkState();

    public abstract boolean canUsePhoneState();

    public abstract boolean canUseStoragePermission();

    public abstract boolean canUseOaid();

    public abstract String getAndroidId();

    public abstract String getImei();

    public abstract String[] getImeis();

    public abstract List getInstalledPackages();

    public abstract String getMacAddress();

    public abstract String getOaid();
}
