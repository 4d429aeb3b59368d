package checks;

import platform.Platform;

/**
 * Guards of the SDK's entry points: each throws IllegalStateException with its message and hint
 * when the SDK can't serve the call.
 */
public abstract class CheckGuard {
    public static void ensureAvailable(String errorMessage, String hint) {
        if (isUnavailable()) {
            throw new IllegalStateException(errorMessage + " " + hint);
        }
    }

    /** The SDK has no context yet. */
    public static boolean isUnavailable() {
        return !Platform.getInstance().hasContext();
    }

    public static void ensureReady(String errorMessage, String hint) {
        if (isNotReady()) {
            throw new IllegalStateException(errorMessage + " " + hint);
        }
    }

    /** SDK init has not finished. */
    public static boolean isNotReady() {
        return !Platform.getInstance().isInitialized();
    }
}
