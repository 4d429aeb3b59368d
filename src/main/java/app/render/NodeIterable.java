/*
 * Walks a parsed template as a tree. A subclass says how to read the children, id, type id and
 * attributes from its raw data. This class turns the current data into an ElementSpec and iterates
 * over child wrappers that share the same RenderContext.
 */
package app.render;

import com.raldador.templatesdk.re.core.TemplateParseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class NodeIterable implements Iterable<NodeIterable> {
    public final Object data;
    public final RenderContext context;

    public NodeIterable(Object data, RenderContext renderContext) {
        this.data = data;
        this.context = renderContext;
    }

    public abstract List<Object> getChildren(Object data);

    public abstract JsonAttributes getAttributes(Object data);

    public abstract String getId(Object data) throws TemplateParseException;

    public abstract String getTypeId(Object data) throws TemplateParseException;

    public abstract NodeIterable createChild(Object data, RenderContext renderContext);

    public final TemplateView.ElementSpec toNodeSpec() throws TemplateParseException {
        TemplateView.ElementSpec nodeSpec = new TemplateView.ElementSpec(getId(data),
                getTypeId(data),
                getAttributes(data)
        );
        return nodeSpec;
    }

    @Override
    public Iterator<NodeIterable> iterator() {
        // Children are wrapped eagerly each time iterator is called, so changes to the data after
        // that call are not seen by the returned iterator.
        List<NodeIterable> nodes = new ArrayList<>();
        for (Object child : getChildren(data)) {
            nodes.add(createChild(child, context));
        }
        return nodes.iterator();
    }
}
