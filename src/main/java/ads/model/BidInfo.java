package ads.model;

/**
 * One network's slot in a load: the aggregator position, the network (SdkEnum's code), the
 * network's ad code id, the mode (1 bidding, else waterfall) and the slot's limits per hour.
 */
public class BidInfo {
    public String posId;
    public int sdkType;
    public String adCodeId;
    public int mode;
    /** Requests allowed per hour; 0 for no limit. */
    public int requestLimit;
    /** Exposures allowed per hour; 0 for no limit. */
    public int exposureLimit;

    public BidInfo(String posId, int sdkType, String adCodeId, int mode) {
        this.posId = posId;
        this.sdkType = sdkType;
        this.adCodeId = adCodeId;
        this.mode = mode;
    }

    public String getPosId() {
        return posId;
    }

    public int getSdkType() {
        return sdkType;
    }

    public String getAdCodeId() {
        return adCodeId;
    }

    public int getMode() {
        return mode;
    }
}
