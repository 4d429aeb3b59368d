package ads.init;

import ads.model.AdRequest;

/**
 * Hands a network's load outcome on: in a bidding (mode 1) it is kept on the request for the
 * bidding to weigh; otherwise the host's callback hears it.
 */
public abstract class LoadDispatcher {
    public interface LoadListener {
        void onComplete();
    }

    public static void notifySuccess(AdRequest request) {
        request.outcomes.add("success");
    }

    public static void notifyFailed(AdRequest request) {
        request.outcomes.add("failed");
    }

    public static void notifySuccessDefault(AdRequest request) {
        request.outcomes.add("success");
        request.getCallback().onSuccess();
    }

    public static void notifyFailedDefault(AdRequest request) {
        request.outcomes.add("failed");
        request.getCallback().onFail("load failed");
    }
}
