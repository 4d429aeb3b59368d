package ads.model;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One ad load of the host: where it shows, the network slot, the candidates still waiting in a
 * waterfall, and the host's callback. The outcomes the networks report are kept in order.
 */
public class AdRequest {
    public final Activity context;
    public final ViewGroup container;
    public final BidInfo bidInfo;
    public final Callback callback;
    public final Vector<Integer> candidates = new Vector<>();
    public final Map<String, Object> extra;
    public final List<String> outcomes = new CopyOnWriteArrayList<>();
    public String requestId;
    public String requestTag;

    public interface Callback {
        void onSuccess();

        void onFail(String message);
    }

    public AdRequest(Activity context, ViewGroup container, BidInfo bidInfo, Map<String, Object> extra, Callback callback) {
        this.context = context;
        this.container = container;
        this.bidInfo = bidInfo;
        this.extra = extra;
        this.callback = callback;
    }

    /**
     * Gives the request its id and tag the first time it is loaded.
     */
    public void prepare() {
        if (requestId == null) {
            requestId = UUID.randomUUID().toString();
            requestTag = bidInfo.getPosId() + "_" + System.currentTimeMillis();
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public Activity getContext() {
        return context;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public Vector<Integer> getCandidates() {
        return candidates;
    }

    public BidInfo getBidInfo() {
        return bidInfo;
    }

    public Callback getCallback() {
        return callback;
    }
}
