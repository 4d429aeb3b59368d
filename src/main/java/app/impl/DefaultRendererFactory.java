/*
 * Turns template text into a native view. The template, its data map and a weak reference to the
 * context go into a RenderContext, and the NATIVE render mode's renderer turns that into a
 * TemplateView. That view is laid out at the requested size, then wrapped with its root in an
 * AdViewHolder.
 */
package app.impl;

import android.content.Context;
import android.view.View;

import com.raldador.templatesdk.ad.api.RenderException;
import com.raldador.templatesdk.re.core.RenderMode;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.params.RenderParams;
import app.render.ContextHolder;
import app.render.RenderContext;
import app.render.TemplateView;
import app.template.AdViewHolder;
import app.template.RendererFactory;

/**
 * Renders template text natively into an AdViewHolder whose host view is the rendered root.
 */
public class DefaultRendererFactory implements RendererFactory {
    @Override
    public AdViewHolder create(String template, Context context, int width, int height, Map data) throws RenderException {
        try {
            RenderContext renderContext = new RenderContext();
            renderContext.context = new WeakReference<>(context);
            renderContext.data = template;
            renderContext.attributes = data;
            ContextHolder holder = new ContextHolder();
            holder.context = new WeakReference<>(context);
            TemplateView templateView = RenderMode.NATIVE.renderer.createRenderer(holder).render(renderContext);
            View root = templateView.renderNode(context, new RenderParams(width, height));
            return new AdViewHolder(root, templateView);
        } catch (Exception e) {
            // Every failure on the way comes out as one RenderException type, with the cause
            // attached.
            throw new RenderException(e.getMessage(), e);
        }
    }
}
