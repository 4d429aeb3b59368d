/*
 * Supplies a non-null renderer for a given context holder.
 */
package app.render;

import androidx.annotation.NonNull;

public interface RendererFactory {
    @NonNull
    Renderer createRenderer(ContextHolder context);
}
