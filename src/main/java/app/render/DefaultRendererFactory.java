/*
 * Hands every caller the same shared renderer, which fails each render with a RenderException,
 * whatever context is given.
 */
package app.render;

public final class DefaultRendererFactory implements RendererFactory {
    public static final Renderer defaultRenderer = new ErrorRenderer();

    @Override
    public final Renderer createRenderer(ContextHolder context) {
        return defaultRenderer;
    }

    public static final class ErrorRenderer implements Renderer {
        @Override
        public final TemplateView render(RenderContext renderContext) throws com.raldador.templatesdk.re.core.RenderException {
            // Thrown on every call, so a template rendered through this factory never produces a
            // view.
            throw new com.raldador.templatesdk.re.core.RenderException("invalid renderer");
        }

        public ErrorRenderer() {
        }
    }
}
