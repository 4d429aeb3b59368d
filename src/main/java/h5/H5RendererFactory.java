/*
 * Makes renderers that show an HTML string in a WebView filling the given container. The returned
 * view has the container as its root and an empty event table, so the template declares no
 * actions.
 */
package h5;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONException;

import app.event.EventTable;
import app.render.BaseRenderer;
import app.render.ContextHolder;
import app.render.RenderContext;
import app.render.Renderer;
import app.render.RendererFactory;
import app.render.TemplateView;

/**
 * Renders an HTML template: a WebView showing the text, in the renderer's container.
 */
public final class H5RendererFactory implements RendererFactory {
    @Override
    public Renderer createRenderer(ContextHolder context) {
        return new BaseRenderer(context) {
            @Override
            public Class<?> getContentClass() {
                // Declares String as the content type, which is what lets createView cast the data
                // to String.
                return String.class;
            }

            @Override
            public TemplateView createView(Context context, ViewGroup container, Object data, RenderContext renderContext)
                    throws com.raldador.templatesdk.re.core.RenderException {
                WebView webView = new WebView(context);
                // With no base URL, relative links in the HTML have nothing to resolve against.
                webView.loadDataWithBaseURL(null, (String) data, "text/html", "utf-8", null);
                container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The view's root is the container, not the WebView, so callers that work on
                // rootView act on the whole container.
                TemplateView view = new TemplateView(null);
                view.rootView = container;
                try {
                    // "{}" means no template actions; a JSONException here is rethrown as the
                    // renderer's RenderException.
                    view.eventTable = new EventTable("{}");
                } catch (JSONException e) {
                    throw new com.raldador.templatesdk.re.core.RenderException("invalid template actions");
                }
                return view;
            }
        };
    }
}
