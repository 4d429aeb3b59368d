package template;

import android.content.Context;
import android.view.ViewGroup;

import com.raldador.templatesdk.re.core.TemplateBuildException;
import com.raldador.templatesdk.re.core.TemplateParseException;

import java.util.Iterator;

import app.event.EventTable;
import app.render.BaseRenderer;
import app.render.ContextHolder;
import app.render.NodeIterable;
import app.render.RenderContext;
import app.render.TemplateView;
import app.render.TemplateView.ElementSpec;

public final class TemplateViewCreator extends BaseRenderer {

    public TemplateView view;

    public TemplateViewCreator(ContextHolder contextHolder) {
        super(contextHolder);
    }

    @Override
    public final Class getContentClass() {
        return String.class;
    }

    @Override
    public final TemplateView createView(Context context, ViewGroup viewGroup, Object data, RenderContext renderContext) throws TemplateBuildException {
        return buildView((String) data, renderContext);
    }

    /**
     * Builds a {@link TemplateView} based on the templateString and renderContext
     * which has attribute values associated to it.
     *
     * @param templateString The template as a JSON string
     * @param renderContext  The renderContext containing data to bind to
     *                       the template
     * @return a TemplateView with the template represented by templateString and the
     * actions read from the same string
     */
    public final TemplateView buildView(String templateString, RenderContext renderContext) throws TemplateBuildException {
        TemplateView templateView;
        try {
            TemplateLoader jsonTemplateLoader = new JsonTemplateLoader(templateString, renderContext);
            ElementSpec buildTree = jsonTemplateLoader.buildTree();
            Iterator<NodeIterable> it = jsonTemplateLoader.iterator();
            // Each top-level child is added with its whole subtree, beneath the root spec.
            while (it.hasNext()) {
                jsonTemplateLoader.addChildren(buildTree, it.next());
            }
            // The field is overwritten on every call. It holds this view even if the event table
            // step then throws.
            view = new TemplateView(buildTree);
            templateView = view;
        } catch (TemplateParseException taosdException) {
            throw new TemplateBuildException("invalid template", taosdException);
        }

        try {
            templateView.eventTable = new EventTable(templateString);
            return view;
        } catch (Exception e) {
            throw new TemplateBuildException("invalid template actions", e);
        }
    }

}
