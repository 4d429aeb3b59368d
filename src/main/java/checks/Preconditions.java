/*
 * Argument checks that throw IllegalArgumentException whose message is the given name plus "must
 * not be null" or "must not be empty".
 */
package checks;

import java.util.Collection;

public abstract class Preconditions {
    public static void checkNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            throw new IllegalArgumentException(errorMessage + " must not be null");
        }
    }

    public static void checkNotEmpty(Collection reference, String errorMessage) {
        if (reference.isEmpty()) {
            throw new IllegalArgumentException(errorMessage + " must not be empty");
        }
    }

}
