package report;

import com.seldenix.ssp.ad.core.log.SDKLogStage;

import java.util.HashMap;
import java.util.Map;

/**
 * One log report: a stage, the ad request it belongs to, and its parameters.
 */
public class ErrorInfo {
    public final SDKLogStage stage;
    public final String requestId;
    public final Map track;
    public final Map extra;
    public final Map err;
    public long duration;

    public ErrorInfo(SDKLogStage stage, String requestId, Map track, Map extra, Map err) {
        this.stage = stage;
        this.requestId = requestId;
        this.track = track;
        this.extra = extra;
        this.err = err;
    }

    /**
     * An SDKError report of an exception, with its error code and the place it was caught.
     */
    public static ErrorInfo fromException(Throwable throwable, String code, String where) {
        Map<String, Object> err = new HashMap<>();
        err.put("code", code);
        err.put("where", where);
        err.put("errmsg", String.valueOf(throwable));
        return new ErrorInfo(SDKLogStage.YTAdSDKErrorStage, null, null, null, err);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
