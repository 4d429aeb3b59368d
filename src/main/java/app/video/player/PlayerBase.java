/*
 * Abstract class extending SurfaceCallbackBase that declares no members of its own.
 */
package app.video.player;

public abstract class PlayerBase extends SurfaceCallbackBase {
}
