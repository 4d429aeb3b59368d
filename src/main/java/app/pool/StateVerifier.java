package app.pool;

/**
 * Tells whether a pooled object is used after it went back to its pool.
 */
public abstract class StateVerifier {
    public static StateVerifier newInstance() {
        return new DefaultStateVerifier();
    }

    /**
     * Throws IllegalStateException once the object is recycled.
     */
    public abstract void verify();

    public abstract void setRecycled(boolean recycled);

    public static final class DefaultStateVerifier extends StateVerifier {
        public volatile boolean recycled;

        @Override
        public void verify() {
            if (recycled) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setRecycled(boolean recycled) {
            this.recycled = recycled;
        }
    }
}
