/*
 * Contract for handing a rendering Surface or SurfaceHolder to an implementer.
 */
package app.video.player;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface SurfaceCallback {

    void setSurface(Surface surface);

    void setSurfaceHolder(SurfaceHolder surfaceHolder);
}
