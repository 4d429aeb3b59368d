package checks;

import platform.Platform;

// Every path below ends in a NullPointerException.
public abstract class CheckGuard {
    public static void ensureAvailable(String errorMessage, String hint) {
        // isUnavailable throws before returning, so the branch body is never reached.
        if (isUnavailable()) {
            Platform.getInstance();
            throw null;
        }
    }

    public static boolean isUnavailable() {
        Platform.getInstance();
        throw null;
    }

    public static void ensureReady(String errorMessage, String hint) {
        // isNotReady also throws before returning, so this branch never runs either.
        if (isNotReady()) {
            Platform.getInstance();
            throw null;
        }
    }

    public static boolean isNotReady() {
        Platform.getInstance();
        throw null;
    }
}
