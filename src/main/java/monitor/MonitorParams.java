package monitor;

import java.util.Map;

/**
 * The ad request a monitor report belongs to, with its parameters.
 */
public class MonitorParams {
    public final String requestId;
    public final Map track;
    public final Map extra;

    public MonitorParams(String requestId, Map track, Map extra) {
        this.requestId = requestId;
        this.track = track;
        this.extra = extra;
    }
}
