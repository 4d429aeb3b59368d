/*
 * Renderer factory that gives each call a new TemplateViewCreator bound to the passed context
 * holder.
 */
package template;

import app.render.ContextHolder;
import app.render.Renderer;
import app.render.RendererFactory;

public final class TemplateFactoryProvider implements RendererFactory {
    @Override
    public final Renderer createRenderer(ContextHolder contextHolder) {
        return new TemplateViewCreator(contextHolder);
    }
}
