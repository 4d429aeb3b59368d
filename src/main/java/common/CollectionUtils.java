/*
 * Null-safe emptiness check, where a null collection counts as empty.
 */
package common;

import java.util.Collection;

public abstract class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
