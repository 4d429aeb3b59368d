package ad.session;

/**
 * 对非空对象抛出 ClassCastException
 */
public abstract class CastTrap {
    /**
     * Throws for any non-null argument; null returns normally.
     */
    public static void failIfNotNull(Object object) {
        if (object != null) {
            throw new ClassCastException();
        }
    }
}
