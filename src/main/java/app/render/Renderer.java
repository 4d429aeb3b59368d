/*
 * Turns a render request into a TemplateView, or throws a RenderException.
 */
package app.render;

public interface Renderer {
    TemplateView render(RenderContext renderContext) throws com.raldador.templatesdk.re.core.RenderException;
}
