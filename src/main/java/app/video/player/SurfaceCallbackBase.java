/*
 * Abstract SurfaceCallback that leaves both setters for concrete subclasses to implement.
 */
package app.video.player;

public abstract class SurfaceCallbackBase implements SurfaceCallback {
}
