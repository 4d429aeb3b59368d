package app.render;

/**
 * An element driven by the template's timer: dispatchEvents hands it the elapsed time.
 */
public interface Tickable<T> {
    void onStart();

    void onTick(T elapsed);

    void onFinish();
}
