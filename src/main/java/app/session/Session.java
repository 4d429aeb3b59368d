package app.session;

/**
 * The template SDK's session settings; category is one of Category's values.
 */
public final class Session {
    public static final Session INSTANCE = new Session();
    public int category;

    public static Session getInstance() {
        return INSTANCE;
    }
}
