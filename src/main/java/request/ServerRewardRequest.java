/*
 * Plain data holder for a server-side reward check, with public fields and setters, serialized by
 * Gson field by field.
 */
package request;

/**
 * The server reward check of a reward ad (Gson).
 */
public class ServerRewardRequest {
    /**
     * Gson uses the field names as JSON keys, so renaming a field changes the request. Fields left
     * unset stay null, and Gson leaves null fields out by default.
     */
    public String userId;
    public String requestId;
    public String appId;
    public String posId;
    public String creativeId;
    public String extraInfo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
