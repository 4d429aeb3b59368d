/*
 * Checks a render request before handing it to a subclass. The data must be an instance of the
 * subclass's content class. The context comes from the request, or else from the holder given at
 * construction. The subclass then builds the view into a FrameLayout container that fills its
 * parent.
 */
package app.render;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseRenderer implements Renderer {
    /**
     * This calls getContentClass during construction, before the subclass's own field initializers
     * run, so the override must not depend on subclass fields.
     */
    public final Class<?> contentClass = getContentClass();
    public final ContextHolder context;

    public BaseRenderer(ContextHolder context) {
        this.context = context;
    }

    @Override
    public final TemplateView render(RenderContext renderContext) throws com.raldador.templatesdk.re.core.RenderException {
        Object data = contentClass.isInstance(renderContext.data) ? renderContext.data : null;
        if (data == null) {
            throw new com.raldador.templatesdk.re.core.RenderException("invalid template");
        }
        Context context = null;
        // The request's context wins. If its reference is set but the context has been collected,
        // the holder is not tried and rendering fails.
        if (renderContext.context != null) {
            context = renderContext.context.get();
        } else if (this.context != null && this.context.context != null) {
            context = this.context.context.get();
        }
        if (context == null) {
            throw new com.raldador.templatesdk.re.core.RenderException("invalid rendering context");
        }
        return createView(context, createContainer(context), data, renderContext);
    }

    public abstract Class<?> getContentClass();

    public abstract TemplateView createView(Context context, ViewGroup container, Object data, RenderContext renderContext) throws com.raldador.templatesdk.re.core.RenderException;

    public ViewGroup createContainer(Context context) {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        return container;
    }
}
